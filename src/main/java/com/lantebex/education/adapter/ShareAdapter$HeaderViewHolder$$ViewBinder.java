/*
 * Binds the share list's header row: the content bar, the user icon and the user name are looked
 * up by id in the inflated header and stored in a HeaderViewHolder, and unbind clears all three
 * fields.
 */
package com.lantebex.education.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lantebex.education.R;

public class ShareAdapter$HeaderViewHolder$$ViewBinder<T extends ShareAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted field, when the id is absent, so the header layout
    // must contain all three ids.
    view = finder.findRequiredView(source, R.id.rl_share_content_layout, "field 'rlShareContent'");
    target.rlShareContent = finder.castView(view, R.id.rl_share_content_layout, "field 'rlShareContent'");
    view = finder.findRequiredView(source, R.id.iv_usericon, "field 'ivUsericon'");
    target.ivUsericon = finder.castView(view, R.id.iv_usericon, "field 'ivUsericon'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
  }

  @Override
  public void unbind(T target) {
    target.rlShareContent = null;
    target.ivUsericon = null;
    target.tvUsername = null;
  }
}
