/*
 * Feeds a BannerViewPager with pages built by view holders from a list, reusing detached page
 * views and optionally showing the list as a near-endless loop. instantiateItem takes a queued
 * view or asks the creator for a new holder, binds the item at the folded position and adds the
 * view to the container. destroyItem unbinds the view and queues it for reuse. While looping,
 * getCount reports Integer.MAX_VALUE, getRealPosition folds pager positions back into the list,
 * and finishUpdate moves the pager off both ends once setViewPager has supplied it.
 */
package com.ralleren.gamebox.ui.views.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;
import java.util.List;

public class BannerPagerAdapter<T> extends PagerAdapter {

    //Viewpager的数据源
    private final List<T> data;

    //View 刷新器
    private final ViewHolderCreator holderCreator;

    /**
     * When true and there are at least two items, pager positions run far past the list size and
     * are folded back with a modulo.
     */
    private boolean loop;

    /**
     * Only read by finishUpdate; stays null until setViewPager is called, which turns off the
     * repositioning.
     */
    private BannerViewPager viewPager;

    /**
     * Views removed in destroyItem, each still carrying its holder in the tag, so createItemView
     * can rebind them instead of building new ones.
     */
    private LinkedList<View> recycledViews = null;

    //构造方法，传入数据源和view刷新器
    public BannerPagerAdapter(@NonNull List<T> data, @NonNull ViewHolderCreator holderCreator) {
        this.data = data;
        this.holderCreator = holderCreator;
        this.recycledViews = new LinkedList<View>();
    }

    /**
     * @param container view的容器
     * @param position  当前view位置
     * @return 创建好view
     */
    @SuppressWarnings({"unchecked"})
    private View createItemView(@NonNull ViewGroup container, int position) {

        BannerViewHolder viewHolder;
        View itemView;

        //回收的view个数
        if (recycledViews.size() == 0) {
            //回收的View没有的时候，刷新器工厂提供创建一个新的ViewHolder
            viewHolder = holderCreator.create();
            //View的Layout，根据实现自己的UI样式的ViewHolder而定
            itemView = viewHolder.getItemView();
            // The holder is stored on the view so destroyItem and later reuse can reach it from
            // the view alone.
            itemView.setTag(viewHolder);
        } else {
            //拿出第一个回收的View
            itemView = recycledViews.removeFirst();
            // A null entry taken from the queue is handled like an empty queue: a fresh holder is
            // built.
            if (itemView == null) {
                viewHolder = holderCreator.create();
                itemView = viewHolder.getItemView();
                itemView.setTag(viewHolder);
            } else {
                viewHolder = (BannerViewHolder) itemView.getTag();
            }
        }

        //用viewHolder来绑定view和获取对应数据源的数据
        int realPosition = getRealPosition(position);
        // Binds with the folded index, so while looping pager position 7 over a three-item list
        // binds item 1.
        viewHolder.bind(itemView, this.data.get(realPosition), realPosition);

        //递交给container，
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return itemView;
    }

    /**
     * 清除view数据
     */
    public void clear() {
        // Empties the data list and the reuse queue without calling notifyDataSetChanged.
        data.clear();
        if (recycledViews != null) {
            for (View now : recycledViews) {
                if (now instanceof ViewGroup) {
                    ViewGroup vp = (ViewGroup) now;
                    vp.removeAllViews();
                }
                now.clearAnimation();
            }
            recycledViews.clear();
        }
    }

    public int getRealCount() {
        return data.size();
    }

    @Override
    public int getCount() {
        // With zero or one item there is nothing to loop, so the real count is returned even when
        // loop is set.
        if (getRealCount() <= 1) {
            return getRealCount();
        }
        // For example three items report Integer.MAX_VALUE with loop on and 3 with loop off.
        return loop ? Integer.MAX_VALUE : getRealCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return createItemView(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        if (object == null) {
            return;
        }
        // The object is the view returned by instantiateItem, matched by identity in
        // isViewFromObject.
        View itemView = (View) object;
        container.removeView(itemView);

        BannerViewHolder holder = (BannerViewHolder) itemView.getTag();
        // 调用ViewHolder的unBind方法，自定义实现类里去处理
        if (holder != null) {
            // Lets the holder release what bind set up before the view joins the reuse queue.
            holder.unbind(itemView);
        }

        //当前item的view移除container并且回收
        recycledViews.add(itemView);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        // Notifies the pager because the loop flag changes what getCount reports.
        this.notifyDataSetChanged();
    }

    public void setViewPager(BannerViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (loop && viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 0) {
                // Position 0 jumps to item 30 without animation, or stays at 0 for a single item.
                currentItem = getRealCount() == 1 ? 0 : 30;
                // An IllegalStateException from setCurrentItem is swallowed, leaving the current
                // item as it was.
                try {
                    viewPager.setCurrentItem(currentItem, false);
                } catch (IllegalStateException e) {
                }
            } else if (currentItem == getCount() - 1) {
                try {
                    // Reaching the last position wraps back to position 0 without animation.
                    viewPager.setCurrentItem(0, false);
                } catch (IllegalStateException e) {
                }
            }
        }
    }

    /**
     * 获取真实的position。
     * @param position 已经过处理的position
     * @return 原position
     */
    public final int getRealPosition(int position) {
        if (!loop) {
            return position;
        }
        int count = getRealCount();
        // Guards the modulo against division by zero on an empty list.
        if (count == 0) {
            return 0;
        }

        // For example count 4 and position 30 give index 2.
        return position % count;
    }

}
