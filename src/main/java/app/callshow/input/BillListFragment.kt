package app.callshow.input

import androidx.fragment.app.Fragment

/** The fake-call timer tab (tab 3). */
class BillListFragment : Fragment()
