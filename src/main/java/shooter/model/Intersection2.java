package shooter.model;

import javax.vecmath.Point3d;

/**
 * Holds one point where a floor-perimeter segment meets a surface or support. Each point gets its
 * own zero Point3d, so none starts null and no two fields share an instance.
 */
public class Intersection2 {
    // Indique si le segment du périmètre du fond qui va être créé est masqué
    // ou non par une surface ou un support
    public boolean Masqué;

    public int position;

    // Coord cartesiennes de l'intersection
    public Point3d Intersection;
    // Coord planes cartesiennes du Point 1 du segment de fond qui intercepte
    // la surface ou le support
    public Point3d Point_1;
    // Coord planes cartesiennes du Point 2 du segment de fond qui intercepte
    // la surface ou le support
    public Point3d Point_2;

    public Intersection2() {
        Masqué = false;
        position = 0;

        // Coord cartesiennes de l'intersection
        Intersection = new Point3d();

        // Coord planes cartesiennes du Point 1 du segment de fond qui intercepte
        // la surface ou le support
        Point_1 = new Point3d();
        // Coord planes cartesiennes du Point 2 du segment de fond qui intercepte
        // la surface ou le support
        Point_2 = new Point3d();
    }
}
