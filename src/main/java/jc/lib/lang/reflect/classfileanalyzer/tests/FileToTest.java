/*
 * Sample class whose compiled bytes TestClassFile parses. Its members exist to put varied method
 * descriptors into the class file, and the prints show when class and object initialization run.
 */
package jc.lib.lang.reflect.classfileanalyzer.tests;

import jc.lib.Jc;

public class FileToTest {
	static {
		System.out.println("class init");
	}

	public FileToTest() {
		System.out.println("object init");
	}
	
	public static void main(String[] args) {
		System.out.println("FileToTest.main()");
	}
	
	public String ficken(int amount, long dick, String bullshit, String[] arr, String... arrindef) {
		System.out.println("FileToTest.ficken()");
		return null;
	}

	public void saufen(int amount, String bullshit, String[] arr, String... arrindef) {
		System.out.println("FileToTest.saufen()");
	}

	/**
	 * Compiles to the descriptor (ZSIJFD)V, one of the strings FieldType.main parses by hand; the
	 * String... varargs elsewhere compile to the same [Ljava/lang/String; descriptor as String[].
	 */
	public void rülpsen(boolean z, short s, int i, long j, float f, double d) {
		System.out.println("FileToTest.saufen()");
	}

	public void rülpsen(boolean z, short s, int i, long j, float f, double d, String s1, String[] s2, Jc pJC) {
		System.out.println("FileToTest.saufen()");
	}

	public void rülpsen(int[] i, String[] s) {
		System.out.println("FileToTest.saufen()");
	}

	public void rülpsen(int[] i1, int[][] i2, int[][][] i3) {
		System.out.println("FileToTest.saufen()");
	}

	public Jc rülpsen(String[] i1, String[][] i2, String[][][] i3) {
		System.out.println("FileToTest.saufen()");
		return null;
	}

	public void rülpsen(Jc[] i1, Jc[][] i2, Jc[][][] i3) {
		System.out.println("FileToTest.saufen()");
	}
}
