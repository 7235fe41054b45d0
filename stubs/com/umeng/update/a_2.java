// Stand-in for the Umeng update SDK's update dialog button listener (com.umeng.update.a_2).
package com.umeng.update;

public interface a_2 {

	void a(int event);
}
