package com.taltavik.bikeboy;

public class Vector2D {
    public float x, y;
    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2D(){
        // Defaults to (1, 1), not zero; multiply overwrites both fields.
        x = y = 1;
    }

    public Vector2D(Vector2D vector){
        this.x = vector.x;
        this.y = vector.y;
    }

    public void normalize(){
        float m;
        // A zero vector gives 1/0 and NaN components; getDirectionVector checks for zero first.
        m = 1 / (float) Math.sqrt(x * x + y * y);
        this.x = x * m;
        this.y = y * m;
    }

    public float magnitude(){
        return (float)Math.sqrt(x*x + y*y);
    }

    /** Moves the current position of the object linearly.
     *
     * @param currentPos reference of the current position variable of the object to be moved linearly
     * @param src source position of the object. Used for linear interpolation when moving from source to destination
     * @param dest The destination vector of the object where it wishes to be located
     * @param speed speed with which the object wishes to move towards the destination
     * @return returns TRUE once the remaining distance to the destination is below 60% (menu visible) or 45%
     * (otherwise) of the distance between source and destination. Returns FALSE otherwise.
     */
    public static boolean updatePositionVector(Vector2D currentPos, Vector2D src, Vector2D dest, float speed){
        boolean isNearDestination = true;
        // Direction comes from src to dest, not from the current position, so each step is the
        // same.
        Vector2D diff = getDifferenceVector(dest, src);

        Vector2D dirVector = getDirectionVector(diff);
        dirVector = multiply(speed, dirVector);

        // Snaps to dest when within one step, so it never overshoots.
        if(getDifferenceVector(dest, currentPos).magnitude() < speed){
            currentPos.x = dest.x;
            currentPos.y = dest.y;
        } else{
            currentPos.x += dirVector.x;
            currentPos.y += dirVector.y;
        }
        if(ViewMenu.isMenuVisible) {
            float distDestCP = getDifferenceVector(currentPos, dest).magnitude();
            float distDestSrc = getDifferenceVector(src, dest).magnitude();
            // Example: src and dest 100 apart gives true once closer than 60 to dest.
            if (distDestCP < 60 * distDestSrc / 100)
                isNearDestination = true;
            else isNearDestination = false;
        }else{
            float distDestCP = getDifferenceVector(currentPos, dest).magnitude();
            float distDestSrc = getDifferenceVector(src, dest).magnitude();
            if (distDestCP < 45 * distDestSrc / 100)
                isNearDestination = true;
            else isNearDestination = false;
        }

        return isNearDestination;
    }

    public static Vector2D multiply(float sp, Vector2D in){
        Vector2D temp = new Vector2D();
        temp.x = in.x * sp;
        temp.y = in.y * sp;
        return temp;
    }

    public static Vector2D getDifferenceVector(Vector2D a, Vector2D b){
        return new Vector2D(a.x - b.x, a.y - b.y);
    }

    public static Vector2D getDirectionVector(Vector2D a){
        Vector2D dirVector = new Vector2D(a);
        // A zero vector comes back unchanged so normalize never divides by zero.
        if(!isVector2DZero(dirVector)) dirVector.normalize();
        return dirVector;
    }

    public static boolean isVector2DZero(Vector2D a){
        return a.x == 0 && a.y == 0;
    }
}
