/*
 * Holds a list of message records as the wrapper's data, each able to point at one of several
 * other records of this package: a reservation, a house, a payment or order, a coupon, a
 * promotion, a crowdfunding entry, a guestbook entry or a target user. Nothing in the class ties
 * the type or status string to which of these is set, so any of them may be null on a given
 * message and each needs a check before use.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class MessageEntityWrapper extends EntityWrapper {
    /**
     * The list is returned as stored, without a copy, so edits made through getData() change this
     * wrapper's contents; it is null, not empty, when never set.
     */
    private List<MessageEntity> data;

    public List<MessageEntity> getData() {
        return data;
    }

    public void setData(List<MessageEntity> data) {
        this.data = data;
    }

    /**
     * Serializing a MessageEntity also serializes every non-null nested record, so each referenced
     * type must implement Serializable or writeObject throws NotSerializableException.
     */
    public static class MessageEntity implements Serializable {
        /**
         * status, id and type are all strings, so comparing them means string equality with
         * equals, not ==.
         */
        private String status;
        private String id;
        private String type;
        private BookDetailEntityWrapper.BookDetailEntity reservation;
        private HouseDetailEntityWrapper.HouseDetailEntity house;
        /**
         * payment and order share the OrderEntity type but are separate fields; filling one leaves
         * the other null.
         */
        private OrderEntityWrapper.OrderEntity payment;
        private CouponBean coupon;
        private PromotionListEntityWrapper.PromotionListEntity act;
        private CrowdFundingEntityWrapper.CrowdFundingEntity crowdfund;
        /**
         * add_date is kept as text; any ordering or date arithmetic needs it parsed first, and
         * this class fixes no format for it.
         */
        private String add_date;
        /**
         * target_user reuses the LoginEntity type from LoginEntityWrapper, so it carries that
         * type's full field set, including its nested agency and broker objects.
         */
        private LoginEntityWrapper.LoginEntity target_user;
        private String title;
        private String content;
        private GuestbookEntityWrapper.GuestbookEntity guestbook;
        private OrderEntityWrapper.OrderEntity order;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public BookDetailEntityWrapper.BookDetailEntity getReservation() {
            return reservation;
        }

        public void setReservation(BookDetailEntityWrapper.BookDetailEntity reservation) {
            this.reservation = reservation;
        }

        public HouseDetailEntityWrapper.HouseDetailEntity getHouse() {
            return house;
        }

        public void setHouse(HouseDetailEntityWrapper.HouseDetailEntity house) {
            this.house = house;
        }

        public OrderEntityWrapper.OrderEntity getPayment() {
            return payment;
        }

        public void setPayment(OrderEntityWrapper.OrderEntity payment) {
            this.payment = payment;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponBean coupon) {
            this.coupon = coupon;
        }

        public PromotionListEntityWrapper.PromotionListEntity getAct() {
            return act;
        }

        public void setAct(PromotionListEntityWrapper.PromotionListEntity act) {
            this.act = act;
        }

        public CrowdFundingEntityWrapper.CrowdFundingEntity getCrowdfund() {
            return crowdfund;
        }

        public void setCrowdfund(CrowdFundingEntityWrapper.CrowdFundingEntity crowdfund) {
            this.crowdfund = crowdfund;
        }

        public String getAdd_date() {
            return add_date;
        }

        public void setAdd_date(String add_date) {
            this.add_date = add_date;
        }

        public LoginEntityWrapper.LoginEntity getTarget_user() {
            return target_user;
        }

        public void setTarget_user(LoginEntityWrapper.LoginEntity target_user) {
            this.target_user = target_user;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public GuestbookEntityWrapper.GuestbookEntity getGuestbook() {
            return guestbook;
        }

        public void setGuestbook(GuestbookEntityWrapper.GuestbookEntity guestbook) {
            this.guestbook = guestbook;
        }

        public OrderEntityWrapper.OrderEntity getOrder() {
            return order;
        }

        public void setOrder(OrderEntityWrapper.OrderEntity order) {
            this.order = order;
        }

        /**
         * CouponBean groups three nested records under the names activityInfo, userInfo and
         * cardInfo; these use camelCase where the outer fields use underscores, and renaming them
         * changes the default serialized form.
         */
        public static class CouponBean implements Serializable {
            private EventEntityWrapper.EventEntity activityInfo;
            private VerifyClientCListEntityWrapper.VerifyClientCListEntity userInfo;
            private CouponInfoEntityWrapper.CouponInfoEntity cardInfo;

            public EventEntityWrapper.EventEntity getActivityInfo() {
                return activityInfo;
            }

            public void setActivityInfo(EventEntityWrapper.EventEntity activityInfo) {
                this.activityInfo = activityInfo;
            }

            public VerifyClientCListEntityWrapper.VerifyClientCListEntity getUserInfo() {
                return userInfo;
            }

            public void setUserInfo(VerifyClientCListEntityWrapper.VerifyClientCListEntity userInfo) {
                this.userInfo = userInfo;
            }

            public CouponInfoEntityWrapper.CouponInfoEntity getCardInfo() {
                return cardInfo;
            }

            public void setCardInfo(CouponInfoEntityWrapper.CouponInfoEntity cardInfo) {
                this.cardInfo = cardInfo;
            }
        }
    }
}
