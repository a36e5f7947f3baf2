/*
 * Stand-in for Processing's PVector, which no registry here serves: a 2D/3D vector with real
 * arithmetic.
 */
package processing.core;

import java.util.Random;

/**
 * Only these operations exist in this stub, unlike Processing's PVector, which also has set,
 * limit, heading, rotate and lerp, among others.
 */
public class PVector {
	static final Random random = new Random();

	public float x;
	public float y;
	public float z;

	public PVector() {
	}

	public PVector(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public PVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public PVector get() {
		return new PVector(x, y, z);
	}


	public PVector add(PVector v) {
		x += v.x;
		y += v.y;
		z += v.z;
		return this;
	}


	public static PVector add(PVector a, PVector b) {
		return a.get().add(b);
	}

	public PVector sub(PVector v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
		return this;
	}

	public static PVector sub(PVector a, PVector b) {
		return a.get().sub(b);
	}

	public PVector mult(float n) {
		x *= n;
		y *= n;
		z *= n;
		return this;
	}

	public float mag() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public PVector normalize() {
		float m = mag();
		if (m != 0 && m != 1) {
			mult(1 / m);
		}
		return this;
	}

	public float dot(PVector v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public float dist(PVector v) {
		return sub(this, v).mag();
	}

	public static float dist(PVector a, PVector b) {
		return a.dist(b);
	}

	/** A unit vector at a random angle. */
	public static PVector random2D() {
		double angle = random.nextDouble() * Math.PI * 2;
		return new PVector((float) Math.cos(angle), (float) Math.sin(angle));
	}
}
