/*
 * Stand-in for the host's rich-script packaging: builds a real Open Packaging Conventions package
 * with Apache POI's openxml4j, holding the document XML and the images it names.
 */
package com.mathworks.services.mlx;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.ContentTypes;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackageRelationshipTypes;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.openxml4j.opc.TargetMode;

public class OpcUtils {
    private static final String DOCUMENT_PART_NAME = "/word/document.xml";
    private static final String DOCUMENT_CONTENT_TYPE = "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml";
    private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

    private OpcUtils() {
    }

    /**
     * A package whose main document part holds documentXml (UTF-8); each image file is read into
     * a part /media/<file name> related from the document part. An unreadable image raises its
     * I/O error.
     */
    public static OpcPackage createOpcPackageForImport(String documentXml, List<String> imagePaths) throws IOException, InvalidFormatException {
        OPCPackage opcPackage = OPCPackage.create(new ByteArrayOutputStream());
        PackagePart document = opcPackage.createPart(PackagingURIHelper.createPartName(DOCUMENT_PART_NAME), DOCUMENT_CONTENT_TYPE);
        opcPackage.addRelationship(document.getPartName(), TargetMode.INTERNAL, PackageRelationshipTypes.CORE_DOCUMENT);
        write(document, documentXml.getBytes(StandardCharsets.UTF_8));

        for (String imagePath : imagePaths) {
            File imageFile = new File(imagePath);
            byte[] imageBytes = Files.readAllBytes(imageFile.toPath());
            String contentType = ContentTypes.getContentTypeFromFileExtension(imageFile.getName());
            PackagePart image = opcPackage.createPart(PackagingURIHelper.createPartName("/media/" + imageFile.getName()),
                    contentType != null ? contentType : DEFAULT_CONTENT_TYPE);
            write(image, imageBytes);
            document.addRelationship(image.getPartName(), TargetMode.INTERNAL, PackageRelationshipTypes.IMAGE_PART);
        }
        return new OpcPackage(opcPackage);
    }

    private static void write(PackagePart part, byte[] bytes) throws IOException {
        try (OutputStream out = part.getOutputStream()) {
            out.write(bytes);
        }
    }
}
