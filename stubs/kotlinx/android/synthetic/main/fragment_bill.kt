// Stand-in for the Kotlin Android Extensions' generated view properties of the layout
// fragment_bill (the plugin is not served): each property looks its view up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_bill

import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yn.callshow.whldx.R

/**
 * Throws without a view; the plugin's property gives null then and caches found views.
 */
val Fragment.rl_account_top: RelativeLayout get() = requireView().findViewById(R.id.rl_account_top)
val Fragment.ll_month_choose: LinearLayout get() = requireView().findViewById(R.id.ll_month_choose)
val Fragment.tv_year: TextView get() = requireView().findViewById(R.id.tv_year)
val Fragment.tv_month: TextView get() = requireView().findViewById(R.id.tv_month)
val Fragment.iv_append_bill: TextView get() = requireView().findViewById(R.id.iv_append_bill)
val Fragment.tv_income: TextView get() = requireView().findViewById(R.id.tv_income)
val Fragment.tv_expend: TextView get() = requireView().findViewById(R.id.tv_expend)
val Fragment.ll_month_no_bill: LinearLayout get() = requireView().findViewById(R.id.ll_month_no_bill)
val Fragment.refresh: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh)
val Fragment.rv_month_bill: SwipeRecyclerView get() = requireView().findViewById(R.id.rv_month_bill)
