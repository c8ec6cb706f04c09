package com.seldetia.appmove;

/*********************************************************************************
 * 类描述：ROOT 权限检测，命令经 su 执行
 *********************************************************************************/
public final class RootChecker {

    final ShellCommand shell = new ShellCommand(this, "su");

    /**
     * Asks su again on every call, so a grant or refusal made in the meantime counts.
     */
    public final boolean hasRoot() {
        return shell.run("id").isSuccess();
    }
}
