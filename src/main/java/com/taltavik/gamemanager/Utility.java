package com.taltavik.gamemanager;

import com.badlogic.gdx.math.Vector2;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Debug;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpriteFrame;

public class Utility {
    /**
     * Each table holds one entry per whole degree, indexed 0 to 90. Angles outside that range are
     * folded into it by getSin and getCos.
     */
    static float[] sinTable=new float[91];   //Table used for computing Sin Angles
    static float[] cosTable=new float[91];   //Table used for computing Cos Angles
    static float[] tanTable=new float[91];   //Table used for computing Tan Angles

    static	//Initialization of the Sine, Cosine & Tangent tables.
    {
        for (int i = 0; i <= 90; i++) {
            sinTable[i] = (float) Math.sin((i * Math.PI / 180));
            cosTable[i] = (float) Math.cos((i * Math.PI / 180));
            tanTable[i] = (float) Math.tan((i * Math.PI / 180));
        }
    }

    //To stretch a Two Dimensional Bitmap Array.
    public static Bitmap[][] stretchArray(Bitmap[][] src, int expandby) {
        // Only the outer array is new. The rows are shared with src, and the added slots are null.
        // expandby must not be negative.
        Bitmap[][] dest = new Bitmap[src.length + expandby][];
        System.arraycopy(src, 0, dest, 0, src.length);
        return dest;
    }

    //To stretch a One Dimensional String Array.
    public static String[] stretchArray(String[] src, int expandby) {
        String[] dest = new String[src.length + expandby];
        System.arraycopy(src, 0, dest, 0, src.length);
        return dest;
    }

    //To stretch a Two Dimensional String Array.
    public static String[][] stretchArray(String[][] src, int expandby) {
        String[][] dest = new String[src.length + expandby][];
        System.arraycopy(src, 0, dest, 0, src.length);
        return dest;
    }

    //To stretch a Point Array.
    public static Point[] stretchArray(Point[] src, int expandby) {
        Point[] dest = new Point[src.length + expandby];
        System.arraycopy(src, 0, dest, 0, src.length);
        return dest;
    }

    //To stretch a Two Dimensional Integer Array.
    public static int[][] stretchArray(int[][] src, int expandby) {
        int[][] dest = new int[src.length + expandby][];
        System.arraycopy(src, 0, dest, 0, src.length);
        return dest;
    }

    //To stretch a One Dimensional Integer Array.
    public static int[] stretchArray(int[] src, int expandby) {
        // The added slots keep their default values: null, 0 or false.
        int[] dest = new int[src.length + expandby];
        System.arraycopy(src, 0, dest, 0, src.length);
        return dest;
    }

    //To stretch a Boolean Array.
    public static boolean[] stretchArray(boolean[] src, int expandby) {
        boolean[] dest = new boolean[src.length + expandby];
        System.arraycopy(src, 0, dest, 0, src.length);
        return dest;
    }

    //To stretch a Two Dimensional SpriteFrame Array.
    public static SpriteFrame[][] stretchArray(SpriteFrame[][] src, int expandby) {
        SpriteFrame[][] dest = new SpriteFrame[src.length + expandby][];
        System.arraycopy(src, 0, dest, 0, src.length);
        return dest;
    }

    //'True' is returned if the given int is found in the given int array.
    public static boolean isElementInArray(int[] array, int element) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == element) {
                return true;
            }
        }
        return false;
    }

    //'True' is returned if the given short is found in the given short array.
    public static boolean isElementInArray(short[] array, short element) {
        for (short i = 0; i < array.length; i++) {
            if (array[i] == element) {
                return true;
            }
        }
        return false;
    }

    //Round up the float value to the next Integer value.
    public static int roundUp(float value) {
        // Casting truncates toward zero, so this behaves as a ceiling. For example, 2.3 gives 3,
        // 2.0 gives 2, and -1.5 gives -1.
        int intValue = (int) value;
        if (value > intValue) {
            intValue += 1;
        }
        return intValue;
    }

    //Linear interpolation function.
    public static float lerp(float start, float end, float percent) {
        // percent is not clamped. 0 gives start, 1 gives end, and values outside that range
        // extrapolate.
        return (start + (end - start) * percent);
    }

    //Retrun the Bitmap Array for the given Bitmap.
    public static Bitmap[] getArray(Bitmap bitmap) {
        Bitmap[] array = new Bitmap[1];
        array[0] = bitmap;
        return array;
    }

    //Returns the Calculated value of the Sine of the angle.
    public static float getSin(float angle_InDegrees) {
        // Only whole degrees are used, because the index is truncated. For example, 45.9 reads
        // entry 45.
        float realAngle = angle_InDegrees;
        realAngle = wrapAngle(realAngle);
        // Above 90 the angle is reduced using sin(a) = cos(a - 90). For example, 120 becomes
        // cos(30). Because the angle is wrapped below 360 first, the recursion with getCos ends
        // within three steps.
        if (realAngle > 90) {
            return getCos(realAngle - 90);
        }
        return sinTable[(int) realAngle];
    }

    //Returns the Calculated value of the Cosine of the angle.
    public static float getCos(float angle_InDegrees) {
        float realAngle = angle_InDegrees;
        realAngle = wrapAngle(realAngle);
        // Above 90 this uses cos(a) = -sin(a - 90). For example, 200 becomes -sin(110), then
        // -cos(20).
        if (realAngle > 90) {
            return (-getSin(realAngle - 90));
        }
        return cosTable[(int) realAngle];
    }

    //Returns the Calculated value of the Tangent of the angle.
    public static float getTan(float angle_InDegrees) {
        return (getSin(angle_InDegrees) / getCos(angle_InDegrees));
    }

    //Returns the Calculated integer value of the inverse-sine for the given ratio.
    public static int getInverseSin(float ratio) {
        // Returns the nearest whole degree from 0 to 90. The ratio is expected to lie between 0
        // and 1.
        return (binarySearchClosestValue(sinTable, ratio));
    }

    //Returns the Calculated integer value of the inverse-cosine for the given ratio.
    public static int getInverseCos(float ratio) {
        // This relies on acos(r) = 90 - asin(r), so the sine table is searched here as well.
        return (90 - binarySearchClosestValue(sinTable, ratio));
    }

    //Returns the Calculated integer value of the inverse-tangent for the given ratio.
    public static float getInverseTan(float x, float y) {
        // The absolute ratio gives an angle from 0 to 90 only. The caller picks the quadrant from
        // the signs of x and y.
        return (binarySearchClosestValue(tanTable, Math.abs(y / x)));
    }

    //Performs the Binary Search on the given table and returns the index of the closest found value.
    private static int binarySearchClosestValue(float[] table, float value) {
        int n = table.length;
        int lo = 0;
        int hi = n - 1;
        while (lo <= hi) {
            // Key is in table[lo..hi] or not present.
            int midVal = (lo + hi) / 2;
            if (value == table[midVal]) {
                return midVal;
            } else if (value > table[midVal]) {
                lo = midVal + 1;
                if (value < table[lo]) {
                    midVal = (table[lo] - value < value - table[midVal]) ? lo : midVal;
                    return midVal;
                }
            } else if (value < table[midVal]) {
                hi = midVal - 1;
                if (value > table[hi]) {
                    midVal = value - table[hi] < table[midVal] - value ? hi : midVal;
                    return midVal;
                }
            }
        }
        return -1;
    }

    //Return the percentage value of the given number;
    public static int percent(int number, int percentage) {
        // Integer division truncates. For example, percent(7, 50) is 3.
        number = (number * percentage) / 100;
        return number;
    }

    //Wraps the given angle between 0 to 360 (degrees);
    public static float wrapAngle(float angle) {
        float realAngle = angle;
        // Removes whole turns. For example, 725 becomes 725 - 720 = 5.
        if (realAngle >= 360) {
            realAngle -= (360 * (int) (realAngle / 360));
        }
        if (realAngle < 0) {
            // Adds enough whole turns to make the angle non-negative. For example, -30 becomes
            // 330. An exact negative multiple such as -360 lands on 360 and is reset to 0.
            realAngle += (360 * (int) (-realAngle / 360 + 1));
            if (realAngle == 360) {
                realAngle = 0;
            }
        }
        return realAngle;
    }

    //Returns whether the point lies inside the plygon or not!
    public static boolean isPointInsidePolygon(Point pointToCheck, Point[] polygonRect) {
        int intersectCountWithLine_OnRightSide = 0;

        // Each pass pairs a vertex with the one before it, starting with the last vertex paired
        // with the first.
        for (int p1 = 0, p2 = polygonRect.length - 1; p1 < polygonRect.length; p2 = p1++) {
            float result = (polygonRect[p1].x - polygonRect[p2].x) * (pointToCheck.y - polygonRect[p2].y) - (polygonRect[p1].y - polygonRect[p2].y) * (pointToCheck.x - polygonRect[p2].x);
            if (result > 0) {
                intersectCountWithLine_OnRightSide++;
            }
        }

        // The point counts as inside only when the cross product is positive for every edge. A
        // point lying on an edge gives 0 and counts as outside. This holds for convex polygons
        // whose vertices are listed in the winding that makes the cross products positive.
        if (intersectCountWithLine_OnRightSide == polygonRect.length) {
            return true;
        } else {
            return false;
        }
    }

    //Return the X coordinate of the point which will be formed if the given 'point' is rotated about the 'centre' by 'angle'.
    public static float getRotatedPointX(float centreX, float centreY, float pointX, float pointY, float angle) {
        // Rotating (centreX + 1, centreY) by 90 gives (centreX, centreY - 1).
        return (centreX + (pointX - centreX) * getCos(angle) + (pointY - centreY) * getSin(angle));
    }

    //Return the Y coordinate of the point which will be formed if the given 'point' is rotated about the 'centre' by 'angle'.
    public static float getRotatedPointY(float centreX, float centreY, float pointX, float pointY, float angle) {
        return (centreY - (pointX - centreX) * getSin(angle) + (pointY - centreY) * getCos(angle));
    }

    //Return the X coordinate of the point which will be formed if the given 'scaled-point' is rotated about the 'centre' by 'angle'.
    public static float getRotatedScaledPointX(float centreX, float centreY, float pointX, float pointY, float angle, float scaleX, float scaleY) {
        return (centreX + (pointX - centreX) * scaleX * getCos(angle) + (pointY - centreY) * scaleY * getSin(angle));
    }

    //Return the Y coordinate of the point which will be formed if the given 'scaled-point' is rotated about the 'centre' by 'angle'.
    public static float getRotatedScaledPointY(float centreX, float centreY, float pointX, float pointY, float angle, float scaleX, float scaleY) {
        return (centreY - (pointX - centreX) * scaleX * getSin(angle) + (pointY - centreY) * scaleY * getCos(angle));
    }

    //Returns the angle of a line, made from two points, with the horizontal plane.
    //The function returns '90' for a vertical line.
    public static double getAngleOfLineWithHorizontal(Point point1, Point point2) {
        int angle;
        // The direction runs from point2 to point1 and is normalised before its ratio is taken.
        // Two equal points leave it at (0, 0), which counts as vertical.
        Point direction_UnitVector = new Point(point1.x - point2.x, point1.y - point2.y);
        float num = 1.0f / (float) (Math.sqrt(direction_UnitVector.x * direction_UnitVector.x + direction_UnitVector.y * direction_UnitVector.y));
        if (Float.isInfinite(num)) {
            num = 0;
        }
        direction_UnitVector.x *= num;
        direction_UnitVector.y *= num;
        if (direction_UnitVector.x == 0) {
            angle = 90;
        } else {
            angle = (int) getInverseTan(direction_UnitVector.x, direction_UnitVector.y);
        }
        // Maps the 0 to 90 result onto the full circle. For example, (-1, 1) gives 45, which
        // becomes 135. The result is always a whole degree.
        if (direction_UnitVector.x < 0 && direction_UnitVector.y > 0) {
            angle = 180 - angle;
        } else if (direction_UnitVector.x < 0 && direction_UnitVector.y < 0) {
            angle += 180;
        } else if (direction_UnitVector.x > 0 && direction_UnitVector.y < 0) {
            angle = 360 - angle;
        }
        return (angle);
    }

    //returns String Array after splitting given String based on delimeter String
    public static String[] split(String strToSplit, String delMeter) {
        ArrayList arraylist = new ArrayList();
        int indexofdel;
        // Consecutive delimiters give empty elements, and a trailing delimiter gives an empty last
        // element. For example, "1,,2," splits into "1", "", "2", "". A string with no delimiter
        // comes back as a single element. The delimiter must not be empty.
        while ((indexofdel = strToSplit.indexOf(delMeter)) != -1) {
            arraylist.addElement(strToSplit.substring(0, indexofdel));
            strToSplit = strToSplit.substring(indexofdel + delMeter.length());
        }
        arraylist.addElement(strToSplit);
        String[] splits = new String[arraylist.size()]; // the result
        for (int i = 0; i < arraylist.size(); i++) {
            splits[i] = (String) arraylist.elementAt(i);
        }
        return splits;
    }
    
    //return Int Array after parsing given String Array
    public static int[] parseInt(String[] strArray){
        int array[]= new int[strArray.length];
        for (int i=0;i<strArray.length ;i++ ){
                // Any entry that is not a plain integer throws NumberFormatException.
                array[i]=Integer.parseInt(strArray[i]);
        }
        return array;
    }
    
//-----------------------------------Vector Operation---------------------------------------------

    public static Vector2 add(Vector2 vec1, Vector2 vec2) {
        return new Vector2(vec1.x + vec2.x, vec1.y + vec2.y);
    }

    public static Vector2 sub(Vector2 vec1, Vector2 vec2) {
        return new Vector2(vec1.x - vec2.x, vec1.y - vec2.y);
    }

    public static Vector2 mul(Vector2 vec1, float value) {
        return new Vector2(vec1.x * value, vec1.y * value);
    }

    //imageSetHashCodes & imageSetStateStrings are two arrays of the same size.
    //imageSetStateStrings contains different values of images state fed by developer and imageSetHashCodes contain their respective hashcodes.
    private static int[] imageSetHashCodes = new int[0];
    private static String[] imageSetStateStrings = new String[0];

    //Registers the state string and returns its hashcode.
    public static int getHashCodeForImageSet(String imageSetState) {
        int hashCode = PlatformService.getHashCode(imageSetState);
        Debug.print("State: " + imageSetState + ", Hash: " + hashCode);
        // Each call appends a new entry, even for a state that is already registered. Lookups
        // return the first match.
        imageSetStateStrings = stretchArray(imageSetStateStrings, 1);
        imageSetStateStrings[imageSetStateStrings.length - 1] = imageSetState;
        imageSetHashCodes = stretchArray(imageSetHashCodes, 1);
        imageSetHashCodes[imageSetHashCodes.length - 1] = hashCode;
        return hashCode;
    }


    /**
     * Clears the registrations so that both arrays are empty and the same length again.
     */
    public static void initHashStrings() {
        imageSetHashCodes = null;
        imageSetStateStrings = null;
        imageSetHashCodes = new int[0];
        imageSetStateStrings = new String[0];

    }
    //Getting String Name from Hashcode

    public static String getCurrentState(int hashCode) {
        int index = getElementIndex(imageSetHashCodes, hashCode);
        return imageSetStateStrings[index];

    }

    //Give the index of hashCode in the HashArray.
    public static int getElementIndex(int[] array, int hashCode) {
        for (int j = 0; j < array.length; j++) {
            if (array[j] == hashCode) {
                return j;
            }
        }
        return -1;
    }


    public static float clamp(float value, float min, float max) {
        // When min is greater than max, a value at or below min still returns min.
        if (value <= min) {
            return min;
        }
        if (value >= max) {
            return max;
        }
        return value;
    }

    /**
     * Moves current toward destination by speed each call and snaps to destination instead of
     * overshooting. For example, from 0 to 5 at speed 2 the results are 2, then 4, then 5. speed
     * is expected to be positive.
     */
    public static float approach(float current, float destination, float speed) {
        if (current != destination) {
            int direction;
            if (destination < current) {
                direction = -1;
            } else {
                direction = 1;
            }
            current += (direction * speed);
            if ((direction == 1 && current >= destination) || (direction == -1 && current <= destination)) {
                current = destination;
            }
        }
        return current;
    }

    /**
     * arr must be sorted ascending.
     */
    public static boolean isElementInArray_Binary_Search(short[] arr, int keyToFind) {
        if (arr.length == 0) {
            return false;
        }
        int mid;
        int low = 0;
        int high = arr.length - 1;
        while (low <= high) {
            mid = (low + high) / 2;
            if (keyToFind > arr[mid]) {
                low = mid + 1;
            } else if (keyToFind < arr[mid]) {
                high = mid - 1;
            } else {
                return true;
            }
        }
        return false;
    }

    public static boolean isElementInArray_Binary_Search(int[] arr, int keyToFind) {
        // The time taken is printed through Debug on both outcomes.
        long start = PlatformService.currentTimeMillis();
        if (arr.length == 0) {
            return false;
        }
        int mid;
        int low = 0;
        int high = arr.length - 1;
        while (low <= high) {

            mid = (low + high) / 2;
            if (keyToFind > arr[mid]) {
                low = mid + 1;
            } else if (keyToFind < arr[mid]) {
                high = mid - 1;
            } else {
                long end = PlatformService.currentTimeMillis();
                Debug.print("BinarySearch return true: " + (end - start));
                return true;
            }
        }
        long end = PlatformService.currentTimeMillis();
        Debug.print("BinarySearch return false: " + (end - start));
        return false;
    }

    /**
     * arr must be sorted ascending. When there are duplicates, the index of any matching entry may
     * be returned, not necessarily the first.
     */
    public static int arrayContainsAt_Binary_Search(int[] arr, int keyToFind) {
        if (arr.length == 0) {
            return -1;
        }
        int mid;
        int low = 0;
        int high = arr.length - 1;
        while (low <= high) {
            mid = (low + high) / 2;
            if (keyToFind > arr[mid]) {
                low = mid + 1;
            } else if (keyToFind < arr[mid]) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return -1;
    }

}
