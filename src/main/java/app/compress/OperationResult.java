/*
 * Enumerates the three outcomes that an operation can be tagged with.
 */
package app.compress;

public enum OperationResult {
    NONE, SUCCESS, FAILURE
}
