/*
 * Immutable outcome of one shell command: its exit code and its captured standard output and error
 * text.
 */
package com.seldetia.appmove;

public final class CommandResult {

    public final String stdout;
    public final String stderr;
    public final Integer exitValue;
    final RootChecker owner;

    CommandResult(RootChecker owner, Integer exitValue, String stdout, String stderr) {
        this.owner = owner;
        this.exitValue = exitValue;
        this.stdout = stdout;
        this.stderr = stderr;
    }

    /**
     * A null exit code counts as failure, and only exactly zero is success, so the -1 that
     * ShellCommand.run starts with reports failure.
     */
    public final boolean isSuccess() {
        return this.exitValue != null && this.exitValue.intValue() == 0;
    }

    public final String toString() {
        return "CommandResult [stdout=" + this.stdout + ", stderr=" + this.stderr + ", exit_value=" + this.exitValue + "]";
    }

}
