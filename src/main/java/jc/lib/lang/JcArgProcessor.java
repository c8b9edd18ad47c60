package jc.lib.lang;

import java.util.LinkedHashMap;
import java.util.Map;

import jc.lib.lang.variable.JcVariable;

/**
 * Command line options of the form "-name=value".
 */
public class JcArgProcessor {

	private static final LinkedHashMap<String, String> sOptions = new LinkedHashMap<>();

	public static void addOption(final String pOption, final String pDescription) {
		sOptions.put(pOption, pDescription);
	}

	public static void printOptions() {
		System.out.println("Options:");
		for (final Map.Entry<String, String> e : sOptions.entrySet())
			System.out.println("\t" + e.getKey() + "\t" + e.getValue());
	}

	/**
	 * The value of the argument "pName=value"; a null variable when there is none.
	 */
	public static JcVariable getValue(final String[] pArgs, final String pName) {
		for (final String arg : pArgs)
			if (arg.startsWith(pName + "=")) return new JcVariable(arg.substring(pName.length() + 1));
		return new JcVariable((Object) null);
	}

}
