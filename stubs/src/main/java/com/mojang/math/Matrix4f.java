// Stand-in for Mojang's Matrix4f: a pose's transform. Nothing the mod draws moves the pose, so
// it stays the identity and vertices are recorded as given.
package com.mojang.math;

/**
 * Empty here; the game's Matrix4f holds sixteen floats and its maths.
 */
public class Matrix4f {
}
