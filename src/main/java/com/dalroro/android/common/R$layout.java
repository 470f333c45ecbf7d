package com.dalroro.android.common;

public final class R$layout {
     /**
      * Inline values are compile-time constants and are copied into classes that use them.
      */
     public static final int dialog_view=0x7f030018;
     
	 /**
	  * Assigned in the static block below, so this is not a constant variable; it is read at run
	  * time and cannot be a switch case label.
	  */
	 public static final int about;//公共布局
		static{
			about=0x7f030000;
		}
		public static final int send_weibo_view;
		static{
			send_weibo_view=0x7f03005c;
		}
		
		public static final int title_bar=0x7f030066;
		
		/**
		 * 集成于自己的工程中的布局
		 */
		public static final int pull_listview_header=0x7f030052;//listView刷新头
		
		/**
		 * Assigned in the static block below; the same run-time rule applies.
		 */
		public static final int pull_listview_footer;//listView加载跟多布局
		static{
			pull_listview_footer=0x7f030051;
		}
		public static final int pull_to_refresh_head;
		static{
			pull_to_refresh_head=0x7f030053;
		}
		public static final int pop_window_bottom_view=0x7f03004e;
		public static final int progressbar_bar=0x7f03004f;
		public static final int simple_list_item_single_choice;
		static{
			simple_list_item_single_choice=0x7f03005d;
		}
}
