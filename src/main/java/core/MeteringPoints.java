package core;

import java.util.ArrayList;
import java.util.List;

public class MeteringPoints {
    /** x, y and size are shares of the preview. */
    public static class Point {
        public final float x;
        public final float y;
        public final float size;

        public Point(float x, float y, float size) {
            this.x = x;
            this.y = y;
            this.size = size;
        }
    }

    public final List<Point> afPoints = new ArrayList<>();
    public final List<Point> aePoints = new ArrayList<>();
    public final List<Point> awbPoints = new ArrayList<>();
    /** Zero or less never cancels. */
    public long autoCancelDurationMs = 5000L;
}
