/*
 * Four task states as plain constants: none, processing, completed and cancelled.
 */
package app.compress;

public enum TaskState {
    NONE, PROCESSING, COMPLETED, CANCELLED
}
