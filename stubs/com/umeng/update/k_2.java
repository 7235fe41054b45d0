// Stand-in for the Umeng update SDK's check result listener (com.umeng.update.k_2).
package com.umeng.update;

public interface k_2 {

	void a(int status, o_2 info);
}
