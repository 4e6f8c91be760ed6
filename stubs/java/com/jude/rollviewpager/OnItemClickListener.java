/* Stand-in for rollviewpager (com.jude, not served): only the members this app calls. */
package com.jude.rollviewpager;

/** Tap on the page a RollPagerView shows. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
