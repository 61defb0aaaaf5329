/*
 * Holds a mutable position with x, y and an extra Z value, plus helpers: conversion to libGDX
 * vectors, a convex-polygon hit test and an axis-by-axis step toward a target. Most methods work
 * on x and y only. Z is set only by three constructors and setZero, and is read by isZero,
 * getNative3D and toString.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class Point {
    public float x;
    public float y;
    public float Z;

    public Point() {
        this.x = 0.0f;
        this.y = 0.0f;
        this.Z = 0.0f;
    }

    public Point(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.Z = z;
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
        this.Z = 0.0f;
    }

    /**
     * Copies x and y only; Z keeps its field default of 0 instead of taking other's Z.
     */
    public Point(Point other) {
        this.x = other.x;
        this.y = other.y;
    }

    /**
     * Leaves Z unchanged.
     */
    public void setValues(Point other) {
        this.x = other.x;
        this.y = other.y;
    }

    public void setValues(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static final Point Zero = new Point(0, 0, 0);

    public void setZero() {
        this.x = 0.0f;
        this.y = 0.0f;
        this.Z = 0.0f;
    }

    public boolean isZero() {
        return (this.x == 0 && this.y == 0 && this.Z == 0);
    }

    public Vector2 getNative2D() {
        return new Vector2(this.x, this.y);
    }

    public Vector3 getNative3D() {
        return new Vector3(this.x, this.y, this.Z);
    }

    /**
     * Overloads rather than overrides Object.equals and ignores Z. The float comparison is exact,
     * so approach depends on its clamping to land exactly on the target and stop.
     */
    public boolean equals(Point other) {
        return this.x == other.x && this.y == other.y;
    }

    public String toString() {
        return "(" + this.x + ", " + this.y + ", " + this.Z + ")";
    }

    /**
     * Counts the edges that have the point strictly on their left (positive cross product), and
     * reports inside only when every edge agrees. This fits a convex polygon listed
     * counter-clockwise with y pointing up. A point on an edge gives false, and an empty array
     * gives true because 0 equals its length.
     */
    public static boolean isPointInsidePolygon(Point touchPoint, Point[] polygon) {
        int c = 0;
        for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            if ((polygon[i].x - polygon[j].x) * (touchPoint.y - polygon[j].y) - (polygon[i].y - polygon[j].y) * (touchPoint.x - polygon[j].x) > 0)
                c++;
        }
        return c == polygon.length;
    }


    /**
     * Changes and returns currentPos, moving each axis by speed toward the target and clamping any
     * overshoot. For example, from (0,0) toward (5000,-3000) at speed 10000 it lands on the target
     * in one call.
     */
    public static Point approach(Point currentPos, Point destinationPos, float speed) {
        if (currentPos.equals(destinationPos)) {
            return currentPos;
        } else {
            int dirX = 1, dirY = 1;
            if (destinationPos.x < currentPos.x) dirX = -1;
            if (destinationPos.y < currentPos.y) dirY = -1;

            currentPos.x += dirX * speed;
            currentPos.y += dirY * speed;

            if ((dirX == 1 && currentPos.x >= destinationPos.x) ||
                    (dirX == -1 && currentPos.x <= destinationPos.x)) {
                currentPos.x = destinationPos.x;
            }

            if ((dirY == 1 && currentPos.y >= destinationPos.y) ||
                    (dirY == -1 && currentPos.y <= destinationPos.y)) {
                currentPos.y = destinationPos.y;
            }

            return currentPos;
        }
    }


}
