package app.bill.ui

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.main.ui.bill.bean.BillItem
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yn.callshow.whldx.R
import java.math.BigDecimal

class BillAdapter(data: MutableList<BillItem>) : BaseSectionQuickAdapter<BillItem, BaseViewHolder>(
    R.layout.item_pine_bill_time,
    R.layout.item_pine_bill_main,
    data
) {
    /**
     * lateinit, so it must be assigned before anything reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClick: (BillItem) -> Unit

    // Day header: the date with its weekday, and the day's income and expense.
    override fun convertHeader(helper: BaseViewHolder, item: BillItem) {
        val day = item.dailyBillDetail!!
        helper.setText(R.id.tv_bill_day, day.billDate + " " + day.weekFlag)
        helper.setText(R.id.tv_bill_day_amount, "收入 " + day.incomeAmount + "  支出 " + day.expenditureAmount)
    }

    override fun convert(holder: BaseViewHolder, item: BillItem) {
        val bill = item.userAccountBook
        val tv_item_bill_billName = holder.getView<TextView>(R.id.tv_item_bill_billName)
        tv_item_bill_billName.text = bill?.billName
        
        val tv_item_bill_remark = holder.getView<TextView>(R.id.tv_item_bill_remark)
        // Both branches set visibility because holders are recycled; without the GONE branch a row
        // with no remark could keep an earlier row's remark visible.
        if (bill?.remarks != null && bill?.remarks != "") {
            tv_item_bill_remark.visibility = View.VISIBLE
            tv_item_bill_remark.text = bill.remarks
        } else {
            tv_item_bill_remark.visibility = View.GONE
        }
        
        val tv_item_bill_billAmount = holder.getView<TextView>(R.id.tv_item_bill_billAmount)
        // The !! requires every item that reaches convert to carry a bill. Expense rows ("支出") get
        // a leading minus, and all other rows show the bare amount.
        if (bill!!.billTypeName == "支出") {
            tv_item_bill_billAmount.text = "-" + BigDecimal(bill.billAmount.toString())
        } else {
            tv_item_bill_billAmount.text = "" + BigDecimal(bill.billAmount.toString())
        }
        
        // Every branch sets the divider's visibility, so a recycled holder never keeps the
        // previous row's state.
        val view_item_day_billreport_item_bottom_line =
            holder.getView<View>(R.id.view_item_day_billreport_item_bottom_line)
        // 最后一项显示底部分隔线，非标题且下一项是标题时显示底部分隔线
        if (holder.adapterPosition == data.size - 1){
            view_item_day_billreport_item_bottom_line.visibility = View.VISIBLE
        }else if(holder.adapterPosition + 1 < data.size && data[holder.adapterPosition + 1].isHeader){
            view_item_day_billreport_item_bottom_line.visibility = View.VISIBLE
        } else{
            // 不显示底部分隔线
            view_item_day_billreport_item_bottom_line.visibility = View.GONE
        }
        
        // Two names, "其他" and "礼金", map to different icons for expense and income. Unknown names
        // fall back to the income "其他" icon.
        val img_item_bill_Icon = holder.getView<ImageView>(R.id.img_item_bill_Icon)
        // 按账单名称选择图标资源
        val billm = when (bill.billName) {
            "亲友" -> 2131492985
            "书籍" -> 2131493000
            "住房" -> 2131493042
            "交通" -> 2131492928
            "其他" -> if (bill.billTypeName == "支出") 2131492903 else 2131492922
            "办公" -> 2131492884
            "兼职" -> 2131492924
            "医疗" -> 2131493032
            "娱乐" -> 2131493037
            "学习" -> 2131493027
            "孩子" -> 2131492919
            "居家" -> 2131492926
            "宠物" -> 2131492893
            "工资" -> 2131492910
            "彩票" -> 2131492891
            "快递" -> 2131492932
            "捐赠" -> 2131492929
            "数码" -> 2131493004
            "日用" -> 2131492990
            "旅行" -> 2131492942
            "服饰" -> 2131492905
            "水果" -> 2131492997
            "汽车" -> 2131492983
            "烟酒" -> 2131493034
            "理财" -> 2131492934
            "社交" -> 2131493002
            "礼物" -> 2131492940
            "礼金" -> if (bill.billTypeName == "支出") 2131492901 else 2131492920
            "维修" -> 2131493025
            "美容" -> 2131492967
            "蔬菜" -> 2131492992
            "购物" -> 2131492907
            "运动" -> 2131493029
            "通讯" -> 2131493016
            "长辈" -> 2131493040
            "零食" -> 2131492938
            "餐饮" -> 2131492895
            else -> 2131492922
        }
        // The icon is loaded again on every bind so a recycled row never shows the previous item's
        // icon.
        Glide.with(context).load(billm).into(img_item_bill_Icon)
        // The listener is replaced on each bind so that a click refers to the item currently
        // shown.
        holder.getView<RelativeLayout>(R.id.rl_item_bill_main)
            .setOnClickListener(BillClickListener(onItemClick, item))
    }
}
