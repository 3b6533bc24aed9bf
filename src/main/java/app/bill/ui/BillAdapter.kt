/*
 * Binds a sectioned bill list to a RecyclerView. Header entries show a day's date, weekday and
 * income/expense totals, and the other entries show one bill's name, optional remark, signed
 * amount, category icon and a bottom divider. BaseSectionQuickAdapter picks the time layout or the
 * main layout from each entry's isHeader flag, then calls convertHeader or convert to fill it.
 * Taps on a bill row reach the onItemClick callback through BillClickListener, so the callback
 * must be assigned before the first bill row binds.
 */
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
     * This is lateinit, so convert throws UninitializedPropertyAccessException if a row binds
     * before this is set.
     */
    lateinit var onItemClick: (BillItem) -> Unit

    // Day header: the date with its weekday, and the day's income and expense.
    override fun convertHeader(helper: BaseViewHolder, item: BillItem) {
        // Header entries must carry dailyBillDetail, or the !! throws here.
        val day = item.dailyBillDetail!!
        helper.setText(R.id.tv_bill_day, day.billDate + " " + day.weekFlag)
        helper.setText(R.id.tv_bill_day_amount, "收入 " + day.incomeAmount + "  支出 " + day.expenditureAmount)
    }

    override fun convert(holder: BaseViewHolder, item: BillItem) {
        val bill = item.userAccountBook
        val tv_item_bill_billName = holder.getView<TextView>(R.id.tv_item_bill_billName)
        tv_item_bill_billName.text = bill?.billName
        
        val tv_item_bill_remark = holder.getView<TextView>(R.id.tv_item_bill_remark)
        // Null and empty remarks both hide the view. The else branch matters because a recycled
        // holder may still be VISIBLE from an earlier row.
        if (bill?.remarks != null && bill?.remarks != "") {
            tv_item_bill_remark.visibility = View.VISIBLE
            tv_item_bill_remark.text = bill.remarks
        } else {
            tv_item_bill_remark.visibility = View.GONE
        }
        
        val tv_item_bill_billAmount = holder.getView<TextView>(R.id.tv_item_bill_billAmount)
        // The !! throws for a bill entry without userAccountBook; the earlier ?. calls only put
        // that off. Only a type name of "支出" gets a leading minus, and every other type shows
        // unsigned.
        if (bill!!.billTypeName == "支出") {
            // The BigDecimal is parsed from the amount's printed form, so the shown digits follow
            // its toString output.
            tv_item_bill_billAmount.text = "-" + BigDecimal(bill.billAmount.toString())
        } else {
            tv_item_bill_billAmount.text = "" + BigDecimal(bill.billAmount.toString())
        }
        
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
        
        // "其他" and "礼金" also split on the expense type, and any name not listed falls back to
        // ic_other_in.
        val img_item_bill_Icon = holder.getView<ImageView>(R.id.img_item_bill_Icon)
        // 按账单名称选择图标资源
        val billm = when (bill.billName) {
            "亲友" -> R.mipmap.ic_relatives
            "书籍" -> R.mipmap.ic_book
            "住房" -> R.mipmap.ic_home
            "交通" -> R.mipmap.ic_traffic
            "其他" -> if (bill.billTypeName == "支出") R.mipmap.ic_other_out else R.mipmap.ic_other_in
            "办公" -> R.mipmap.ic_office
            "兼职" -> R.mipmap.ic_part_time
            "医疗" -> R.mipmap.ic_medical
            "娱乐" -> R.mipmap.ic_entertainment
            "学习" -> R.mipmap.ic_learn
            "孩子" -> R.mipmap.ic_child
            "居家" -> R.mipmap.ic_family
            "宠物" -> R.mipmap.ic_dog
            "工资" -> R.mipmap.ic_todo_wages
            "彩票" -> R.mipmap.ic_lottery
            "快递" -> R.mipmap.ic_express
            "捐赠" -> R.mipmap.ic_donation
            "数码" -> R.mipmap.ic_digit
            "日用" -> R.mipmap.ic_daily_necessities
            "旅行" -> R.mipmap.ic_travel
            "服饰" -> R.mipmap.ic_clothes
            "水果" -> R.mipmap.ic_fruit
            "汽车" -> R.mipmap.ic_car
            "烟酒" -> R.mipmap.ic_tobacco_wine
            "理财" -> R.mipmap.ic_todo_financial
            "社交" -> R.mipmap.ic_sociality
            "礼物" -> R.mipmap.ic_gift
            "礼金" -> if (bill.billTypeName == "支出") R.mipmap.ic_gift_money_out else R.mipmap.ic_gift_money_in
            "维修" -> R.mipmap.ic_repair
            "美容" -> R.mipmap.ic_makeup
            "蔬菜" -> R.mipmap.ic_vegetables
            "购物" -> R.mipmap.ic_shop
            "运动" -> R.mipmap.ic_sport_red
            "通讯" -> R.mipmap.ic_phone
            "长辈" -> R.mipmap.ic_elders
            "零食" -> R.mipmap.ic_snacks
            "餐饮" -> R.mipmap.ic_diet
            else -> R.mipmap.ic_other_in
        }
        // A new listener is set on every bind, so a recycled row reports the item it currently
        // shows.
        Glide.with(context).load(billm).into(img_item_bill_Icon)
        holder.getView<RelativeLayout>(R.id.rl_item_bill_main)
            .setOnClickListener(BillClickListener(onItemClick, item))
    }
}
