// Stand-in for the feedback SDK: how it would show its reply notice.
package com.feedback;

public enum a_2 {
    AlertDialog
}
