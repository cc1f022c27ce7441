package com.jalnovel.delivery.adapter;

/**
 * 货源详情adapter：SdetailsActivity和MessagePartDetailsActivity声明了它的字段，但都没有创建它
 */
public class SdetailsAdapter {
}
