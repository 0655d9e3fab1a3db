package com.lantebex.education.ui.fragment;

/**
 * 动态：与分享同一个动态列表（ShareAdapter，评论走BaseHomeActivity的评论栏）；
 * 此页标题栏显示头像（我的动态）和发布按钮
 */
public class DynamicFragment extends ShareFragment {
}
