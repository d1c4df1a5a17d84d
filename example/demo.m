%% A short demo of the publishing markup
% This script shows *bold*, _italic_ and |monospaced| text, inline math
% such as $x^2$, a link to <https://www.example.org the example site>
% and a plain one: http://www.example.org.
%
% * A bulleted item
% * Another one
%
% # First step
% # Second step
%
%  Preformatted text keeps its spaces.
%
%   x = linspace(0, 1);   % sample code
%
% <<wave.png>>
%
% <html>
% <table><tr><td>raw HTML</td></tr></table>
% </html>
%
% <latex>
% \begin{equation} e^{i\pi} + 1 = 0 \end{equation}
% </latex>
%
% $$\sum_{k=1}^{n} k = \frac{n(n+1)}{2}$$
%
x = linspace(0, 2*pi);
y = sin(x);

%% Plot the wave
% The plot is the second section.
plot(x, y)
