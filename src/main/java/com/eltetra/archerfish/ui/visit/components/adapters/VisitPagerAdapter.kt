/*
 * Backs a tabbed pager with fragments supplied up front, pairing each page with the title at the
 * same index. The page count comes from titleList, so contentList needs at least as many fragments
 * or getItem fails with an index error.
 */
package com.eltetra.archerfish.ui.visit.components.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class VisitPagerAdapter(
        private val titleList: List<String>,
        private val contentList: List<Fragment>,
        val context: Context,
        private val fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return titleList.size
    }

    override fun getItem(position: Int): Fragment {
        return contentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titleList[position]
    }

}
