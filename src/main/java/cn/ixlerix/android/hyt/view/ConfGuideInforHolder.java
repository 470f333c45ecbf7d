/*
 * Holds a reference to the guide detail screen and has no other members.
 */
package cn.ixlerix.android.hyt.view;

class ConfGuideInforHolder {
	private final ConfGuideInfor confGuideInfor;
	
	ConfGuideInforHolder(ConfGuideInfor confGuideInfor) {
		this.confGuideInfor = confGuideInfor;
	}

}
