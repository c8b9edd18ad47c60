package jc.lib.lang.exception.notimplemented;

/**
 * Thrown by a switch for a case it does not handle.
 */
public class JcXNotImplementedCaseException extends RuntimeException {
	private static final long serialVersionUID = -5528093542436395125L;

	public JcXNotImplementedCaseException(final Object pCase) {
		super("Case not implemented: " + pCase);
	}
}
