// Stand-in for AndPermission's Action, which no registry here serves.
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}
