/*
 * Unchecked exception that carries only a message and adds no fields or behaviour.
 */
package jc.io.net.http.kitten.pages;

public class IsNotAPluginException extends RuntimeException {
	private static final long serialVersionUID = -2934416532118703651L;

	public IsNotAPluginException(final String pMessage) {
		super(pMessage);
	}
}
