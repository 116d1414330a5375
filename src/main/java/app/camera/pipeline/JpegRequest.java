/*
 * Pairs an image packet with the JPEG quality to encode it at, stored as given.
 */
package app.camera.pipeline;

import app.camera.processing.Packet;

public class JpegRequest {
    public final Packet packet;
    public final int jpegQuality;

    public JpegRequest(Packet packet, int jpegQuality) {
        this.packet = packet;
        this.jpegQuality = jpegQuality;
    }
}
