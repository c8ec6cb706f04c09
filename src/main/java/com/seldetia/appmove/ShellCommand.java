/*
 * Runs commands through a chosen shell program and wraps each outcome in a CommandResult. run
 * starts the shell, writes the command prefixed with exec to its standard input, waits for it to
 * exit and then collects stdout and stderr. installApk builds on run twice: once to copy an APK
 * into a temporary external-storage folder and once to reinstall it with pm.
 */
package com.seldetia.appmove;

import android.os.Environment;
import android.util.Log;

import com.nono.FileUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;

public final class ShellCommand {

    final RootChecker owner;
    private String    shell;

    public ShellCommand(RootChecker owner, String shell) {
        // The shell argument overwrites this default on the next line. A null argument leaves
        // shell null, so Runtime.exec throws in startProcess, and that method returns null.
        this.shell = "sh";
        this.owner = owner;
        this.shell = shell;
    }

    /**
     * Joins lines with newlines, reading only while available() reports buffered bytes. Returns
     * null when nothing is available up front. If reading throws, it logs the error and returns
     * whatever text was already read.
     */
    private static String readStream(InputStream stream) {
        StringBuffer buffer = null;
        DataInputStream dataInputStream = new DataInputStream(stream);
        try {
            if (dataInputStream.available() > 0) {
                buffer = new StringBuffer(dataInputStream.readLine());
                while (dataInputStream.available() > 0) {
                    buffer.append("\n" + dataInputStream.readLine());
                }
            }
            dataInputStream.close();
        } catch (Exception e) {
            Log.e("ShellCommand", e.getMessage());
        }
        return buffer != null ? buffer.toString() : null;
    }

    /**
     * Sends "exec <command>" so the shell is replaced by the command, which makes the Process's
     * exit code and streams the command's own. Closing stdin ends the shell's input. Returns null
     * on any startup error.
     */
    private Process startProcess(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(this.shell);
            DataOutputStream stdin = new DataOutputStream(process.getOutputStream());
            stdin.writeBytes("exec " + command + "\n");
            stdin.flush();
            stdin.close();
        } catch (Exception e) {
            Log.e("run", "Exception while trying to run: '" + command + "' " + e.getMessage());
            process = null;
        }
        return process;
    }

    public final CommandResult run(String cmd) {
        Process process = startProcess(cmd);
        String stdout = null;
        String stderr = null;
        // Stays -1 when the process could not start or the wait was interrupted, so the result
        // reports failure.
        Integer exitValue = -1;
        if (process != null) {
            try {
                // Both output streams are read only after the process has exited.
                exitValue = process.waitFor();
                stdout = readStream(process.getInputStream());
                stderr = readStream(process.getErrorStream());
                process.destroy();
            } catch (InterruptedException e) {
                Log.e("ShellCommand", "runWaitFor " + e.toString());
            } catch (NullPointerException e) {
                Log.e("ShellCommand", "runWaitFor " + e.toString());
            }
        }
        CommandResult result = new CommandResult(this.owner, exitValue, stdout, stderr);
        Log.v("ShellCommand", "run:" + cmd + " ret:" + result.toString());
        return result;
    }

    /**
     * Returns exit -1 with an SD-card error unless external storage is mounted. Otherwise it
     * copies apkPath to .deepuninstaller/.temp/<packageName>.apk on external storage (com.example
     * becomes .temp/com.example.apk). It then runs pm install -r and deletes the temporary copy.
     */
    public final CommandResult installApk(boolean force, String apkPath, String packageName) {
        CommandResult result;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            result = new CommandResult(this.owner, -1, "未发现SD卡", "获取SD卡错误");
        } else {
            File tmpFile;
            File path = new File(Environment.getExternalStorageDirectory(), ".deepuninstaller/.temp");
            if (!path.exists()) {
                path.mkdirs();
            }
            path = new File(path, packageName + ".apk");
            result = run("cp " + apkPath + " " + path.getPath());
            // The || chain stops at the first step that succeeds: cp, then a rename of the source
            // file, then FileUtils.copyFile. Only when all three fail does it return the failed cp
            // result.
            if (!(result.isSuccess() || ((tmpFile = new File(apkPath)).renameTo(path) || FileUtils.copyFile(path, tmpFile)))) {
                Log.v("ShellCommand", result.toString());
                return result;
            }
            // -s installs to the SD card, -f to internal storage
            result = run("pm install -r " + (force ? "-s " : "-f ") + path.getPath());
            Log.v("ShellCommand", result.toString());
            // The temporary copy is deleted whether or not pm succeeded, and the returned result
            // is pm's.
            path.delete();
        }
        return result;
    }

}
