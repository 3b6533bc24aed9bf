/*
 * Shows one bill's details, taken from the launch intent's extras, and offers edit and delete
 * actions. initData copies the extras into the mutable fields, and showBillInfo renders those
 * fields into the text views, the type icon and the title bar colour. The fields are shared state:
 * the edit action forwards them to BillEditActivity with request code 100, and onActivityResult
 * overwrites them from the returned record and calls showBillInfo again. Delete hands a
 * DeleteDialogAction to loadFull, and edit hands loadFull a lambda that builds the edit intent;
 * both are wrapped by ClickThrottler.throttleClicks.
 */
package com.torrenix.app.activity

import app.core.loadFull
import app.core.loadNative
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.main.ui.bill.bean.BillRecord as BillBean
import app.cachesize.ClickThrottler
import com.bumptech.glide.Glide
import com.syvaro.uiksjdjd.base.BaseActivity
import com.umeng.analytics.MobclickAgent
import com.yn.callshow.whldx.R

/**
 * 账单详情
 */
class BillDetailActivity : BaseActivity() {

    /**
     * Zero if the launch intent has no billId extra; it is forwarded to the edit screen and
     * replaced by the id of the record that screen returns.
     */
    var billId: Long = 0
    var billTypeName = ""
    var billName: String? = null
    var billAmount = ""
    var billDate: String? = null
    var remarks: String? = null
    var dailyBillId: Long = 0
    /**
     * Stays empty unless the intent carries chooseMonth; it is only forwarded to BillEditActivity
     * and is never changed by an edit result.
     */
    var chooseMonth:String=""

    override fun initData(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this,"billDetails")
        billId = intent.getLongExtra("billId",0)
        // billTypeName and billAmount are required extras, and a missing one throws a
        // NullPointerException here before anything is shown.
        billTypeName = intent.getStringExtra("billTypeName")!!
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")!!
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        dailyBillId = intent.getLongExtra("dailyBillId",0)
        intent.getStringExtra("chooseMonth")?.let { chooseMonth = it }
        showBillInfo()
        // The container is looked up and handed to loadNative only after the bill text has been
        // filled in.
        var container = findViewById<FrameLayout>(R.id.fl_billdetail_container)
        loadNative(container)
    }

    /**
     * Can run more than once, from initData and again after an edit result, so every view is reset
     * from the current field values each time.
     */
    fun showBillInfo() {
        val tvTypeName = findViewById<TextView>(R.id.tv_type_name)
        tvTypeName.text = billTypeName
        val tvBillName = findViewById<TextView>(R.id.tv_bill_name)
        tvBillName.text = billName
        val tvAmount = findViewById<TextView>(R.id.tv_amount)
        tvAmount.text = billAmount
        val tvTime = findViewById<TextView>(R.id.tv_time)
        tvTime.text = billDate
        val tvRemarks = findViewById<TextView>(R.id.tv_remarks)
        tvRemarks.text = remarks

        //根据账单名称选择图标和标题栏背景色
        var resourceId = R.mipmap.ic_other_out
        // The defaults are ic_other_out on sky_blue, but the else branch changes only the colour,
        // so an unlisted name such as "租金" shows ic_other_out on cyan.
        var bgColor = R.color.sky_blue
        // A null billName throws here, so a launch without the billName extra fails once the texts
        // are set.
        when (billName!!) {
            "餐饮" -> {
                resourceId = R.mipmap.ic_diet
                bgColor = R.color.yellow
            }
            "蔬菜" -> {
                resourceId = R.mipmap.ic_vegetables
                bgColor = R.color.red
            }
            "水果" -> {
                resourceId = R.mipmap.ic_fruit
                bgColor = R.color.sky_blue
            }
            "购物" -> {
                resourceId = R.mipmap.ic_shop
                bgColor = R.color.orange
            }
            "数码" -> {
                resourceId = R.mipmap.ic_digit
                bgColor = R.color.green
            }
            "服饰" -> {
                resourceId = R.mipmap.ic_clothes
                bgColor = R.color.blue_black
            }
            "美容" -> {
                resourceId = R.mipmap.ic_makeup
                bgColor = R.color.yellow
            }
            "通讯" -> {
                resourceId = R.mipmap.ic_phone
                bgColor = R.color.orange
            }
            "日用" -> {
                resourceId = R.mipmap.ic_daily_necessities
                bgColor = R.color.green
            }
            "社交" -> {
                resourceId = R.mipmap.ic_sociality
                bgColor = R.color.orange
            }
            "居家" -> {
                resourceId = R.mipmap.ic_family
                bgColor = R.color.light_blue
            }
            "孩子" -> {
                resourceId = R.mipmap.ic_child
                bgColor = R.color.cyan
            }
            "零食" -> {
                resourceId = R.mipmap.ic_snacks
                bgColor = R.color.light_blue
            }
            "宠物" -> {
                resourceId = R.mipmap.ic_dog
                bgColor = R.color.blue_black
            }
            "礼物" -> {
                resourceId = R.mipmap.ic_gift
                bgColor = R.color.green
            }
            "礼金" -> {
                // Only an exact match with "支出" picks the out icon; "收入" or any other type name
                // falls to the in variant, and "其他" below follows the same rule.
                if (billTypeName=="支出"){
                    resourceId = R.mipmap.ic_gift_money_out
                    bgColor = R.color.yellow
                }else{
                    resourceId = R.mipmap.ic_gift_money_in
                    bgColor = R.color.blue_black
                }
            }
            "亲友" -> {
                resourceId = R.mipmap.ic_relatives
                bgColor = R.color.light_blue
            }
            "交通" -> {
                resourceId = R.mipmap.ic_traffic
                bgColor = R.color.blue_black
            }
            "住房" -> {
                resourceId = R.mipmap.ic_home
                bgColor = R.color.sky_blue
            }
            "医疗" -> {
                resourceId = R.mipmap.ic_medical
                bgColor = R.color.cyan
            }
            "兼职" -> {
                resourceId = R.mipmap.ic_part_time
                bgColor = R.color.green
            }
            "工资" -> {
                resourceId = R.mipmap.ic_todo_wages
                bgColor = R.color.yellow
            }
            "快递" -> {
                resourceId = R.mipmap.ic_express
                bgColor = R.color.yellow
            }
            "捐赠" -> {
                resourceId = R.mipmap.ic_donation
                bgColor = R.color.red
            }
            "理财" -> {
                resourceId = R.mipmap.ic_todo_financial
                bgColor = R.color.orange
            }
            "办公" -> {
                resourceId = R.mipmap.ic_office
                bgColor = R.color.orange
            }
            "书籍" -> {
                resourceId = R.mipmap.ic_book
                bgColor = R.color.red
            }
            "学习" -> {
                resourceId = R.mipmap.ic_learn
                bgColor = R.color.sky_blue
            }
            "长辈" -> {
                resourceId = R.mipmap.ic_elders
                bgColor = R.color.red
            }
            "运动" -> {
                resourceId = R.mipmap.ic_sport_red
                bgColor = R.color.cyan
            }
            "汽车" -> {
                resourceId = R.mipmap.ic_car
                bgColor = R.color.light_blue
            }
            "旅行" -> {
                resourceId = R.mipmap.ic_travel
                bgColor = R.color.blue_black
            }
            "娱乐" -> {
                resourceId = R.mipmap.ic_entertainment
                bgColor = R.color.green
            }
            "维修" -> {
                resourceId = R.mipmap.ic_repair
                bgColor = R.color.cyan
            }
            "烟酒" -> {
                resourceId = R.mipmap.ic_tobacco_wine
                bgColor = R.color.yellow
            }
            "其他" -> {
                if (billTypeName=="支出"){
                    resourceId = R.mipmap.ic_other_out
                    bgColor = R.color.green
                }else{
                    resourceId = R.mipmap.ic_other_in
                    bgColor = R.color.red
                }
            }
            else -> bgColor = R.color.cyan
        }
        // resourceId is a drawable resource id, which Glide loads into the type icon view.
        Glide.with(this).load(resourceId).into(findViewById<ImageView>(R.id.iv_type))
        val mRlTitle = findViewById<RelativeLayout>(R.id.rl_title)
        mRlTitle.setBackgroundResource(bgColor)
    }

    /**
     * The back arrow only finishes the activity, with no result set.
     */
    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // Logs the editBill event, then passes loadFull a lambda that opens the edit screen with
        // every current field.
        ClickThrottler.throttleClicks(findViewById<TextView>(R.id.tv_editor),object : ClickThrottler.Action{
            override fun perform() {
                MobclickAgent.onEvent(this@BillDetailActivity,"editBill")
                this@BillDetailActivity.loadFull {
                val intent = Intent(this@BillDetailActivity, BillEditActivity::class.java)
                    intent.putExtra("isAppend",2)
                    intent.putExtra("billId",billId)
                    intent.putExtra("dailyBillId",dailyBillId)
                    intent.putExtra("billTypeName",billTypeName)
                    intent.putExtra("billName",billName)
                    intent.putExtra("billAmount",billAmount)
                    intent.putExtra("billDate",billDate)
                    intent.putExtra("remarks",remarks)
                    intent.putExtra("chooseMonth",chooseMonth)
                    // Request code 100 is the value onActivityResult checks before it reads the
                    // edited record.
                    startActivityForResult(intent,100)
                }
            }
        })
        //点击删除
        ClickThrottler.throttleClicks(findViewById<TextView>(R.id.tv_delete),object : ClickThrottler.Action{
            override fun perform() {
                // DeleteDialogAction is a ()->Unit, so it can be passed to loadFull in place of a
                // lambda.
                this@BillDetailActivity.loadFull(DeleteDialogAction(this@BillDetailActivity))
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bill_detail
    }

    /**
     * Only requestCode 100 and a non-null data are checked; resultCode is not read, so any
     * returned intent with that code is applied.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode==100&&data!=null){
            // The cast throws if singleBillBean is missing or is not a BillRecord.
            val singleBillBean = data.getSerializableExtra("singleBillBean") as BillBean
            // billType 1 maps to "收入" and any other value to "支出", the two names the branches in
            // showBillInfo compare against.
            billTypeName = if (singleBillBean.billType==1){
                "收入"
            }else{
                "支出"
            }
            // dailyBillId and chooseMonth are not updated here and keep their launch values.
            billId = singleBillBean.id
            billName = singleBillBean.billName
            billAmount = singleBillBean.billAmount.toString()
            billDate = singleBillBean.billDate
            remarks = singleBillBean.remarks
            showBillInfo()
        }
    }
}
