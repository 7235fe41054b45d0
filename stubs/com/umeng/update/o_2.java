// Stand-in for the Umeng update SDK's update info value (com.umeng.update.o_2).
package com.umeng.update;

public class o_2 {
}
