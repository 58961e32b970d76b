/*
 * Complex arithmetic on two doubles: add and multiply are static and build new objects without
 * changing their arguments, while the setters change a value in place.
 */
package shooter.model;

/**
 * A complex number, re + i*im.
 */
public class Complex {
	private double real;
	private double imaginary;

	public Complex(double real, double imaginary) {
		this.real = real;
		this.imaginary = imaginary;
	}

	public static Complex add(Complex a, Complex b) {
		return new Complex(a.real + b.real, a.imaginary + b.imaginary);
	}

	public static Complex multiply(Complex a, Complex b) {
		// (a+bi)(c+di) = (ac-bd) + (ad+bc)i; for example (1+2i)(3+4i) gives -5+10i.
		return new Complex(a.real * b.real - a.imaginary * b.imaginary,
				a.real * b.imaginary + a.imaginary * b.real);
	}

	public double getReal() {
		return real;
	}

	public void setReal(double real) {
		this.real = real;
	}

	public double getImaginary() {
		return imaginary;
	}

	public void setImaginary(double imaginary) {
		this.imaginary = imaginary;
	}
}
