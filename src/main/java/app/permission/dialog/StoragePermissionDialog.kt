/*
 * Full-screen dialog explaining the storage permission on a translucent black backdrop. onCreate
 * sets the layout and window size. show() fills in the title, text and image, but only for types 1
 * and 5.
 */
package app.permission.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.yn.callshow.whldx.R

class StoragePermissionDialog(mContext: Context,var type:Int) : Dialog(mContext) {

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.dialog_show_storage_permission)
		// In ARGB, 0x80 is an alpha of 128/255, which gives roughly 50% black over the screen.
		window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
		window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
	}

	/**
	 * The views are filled after super.show() because onCreate, which sets the content view, runs
	 * during the first show. Other types keep the layout's default content.
	 */
	override fun show() {
		super.show()
		if(type == 1 || type == 5){
			findViewById<TextView>(R.id.tv_title).text = "存储权限使用说明"
			findViewById<TextView>(R.id.tv_content).text = "用于读取和写入相册内容，请开启权限"
			findViewById<ImageView>(R.id.im_image).setImageResource(R.mipmap.image_contacts)
		}
	}
}
