/*
 * Stand-in for the host's rich-script package: an Open Packaging Conventions package, held in
 * Apache POI's openxml4j, that can be saved to a file.
 */
package com.mathworks.services.mlx;

import java.io.File;
import java.io.IOException;

import org.apache.poi.openxml4j.opc.OPCPackage;

public class OpcPackage {
    private final OPCPackage fPackage;

    OpcPackage(OPCPackage opcPackage) {
        fPackage = opcPackage;
    }

    public void save(File file) throws IOException {
        fPackage.save(file);
    }
}
