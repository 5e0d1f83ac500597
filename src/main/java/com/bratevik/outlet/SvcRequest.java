/*
 * Request messages for module type 4. Each nested subclass of SvcBaseReq fixes its own request
 * code and writes its fields through the ProtoReq push methods. A caller fills in a request and
 * may set a context string. It then passes the request to a sender such as
 * ProtoMgrImpl.sendRequest, which reads modType() and reqType() and marshals it. Every marshall()
 * pushes its subclass fields first and then calls super.marshall(). So SvcBaseReq appends the
 * context string after those fields, and ProtoReq finishes the buffer.
 */
package com.bratevik.outlet;

import android.util.SparseArray;

import com.bratevik.base.ProtoReq;

import java.io.UnsupportedEncodingException;

public class SvcRequest {
    /**
     * Module number shared by every request here; it equals what SvcBaseReq.modType() returns and
     * the id ProtoMgrImpl.onEvent routes to the svc module.
     */
    public static final int mtype = 4;
    
    /**
     * Common base: fixes the module type and carries a context string that is written after the
     * subclass fields.
     */
    public static class SvcBaseReq extends ProtoReq {        
        /**
         * Starts empty rather than null, so marshall() can push it even when setCtx() was never
         * called.
         */
        protected String mContext = "";
        
        public SvcBaseReq() {
        }

        /**
         * Returns the literal 4, the same value as SvcRequest.mtype; ProtoMgrImpl.sendRequest
         * passes it to the native layer together with reqType().
         */
        @Override
        public int modType() {
            return 4;
        }   

        /**
         * Reached through each subclass's super.marshall(), so the context string lands after that
         * subclass's fields; it is the only field this level adds.
         */
        @Override
        public byte[] marshall() {
            pushString16(mContext);
            return super.marshall();
        }
        
        /**
         * marshall() reads the field when it runs, so this must be called before the request is
         * marshalled.
         */
        public void setCtx(String ctx){
        	mContext = ctx;
        }
    }
    
    /**
     * Package-private codes; callers outside the package see them only through each subclass's
     * public rtype copy.
     */
    public static class reqType {
        final static int SVC_REQ_SERVICEDATA         = 1;    // 发所有数据       
        final static int SVC_REQ_SUBSCRIBE_SVC       = 2;    // 订阅
        final static int SVC_REQ_CANCEL_SUBSCRIBE_SVC= 3;    // 取消订阅
        final static int SVC_REQ_TEXT_CHAT_SERVICE   = 4;    // svc的文本消息
        final static int SVC_REQ_JOIN_GROUP          = 5;
        final static int SVC_REQ_LEAVE_GROUP         = 6;
        final static int SVC_REQ_UINFOEX_MOD         = 7;
        final static int SVC_REQ_BULLETIN_SVC = 8; //公告service
    }
    
    
    /**
     * Generic data request carrying a service type, two session ids and a raw payload.
     */
    public static class SvcDataReq extends SvcBaseReq {
        public final static int rtype = reqType.SVC_REQ_SERVICEDATA;
        
        public int mSvcType;
        public long msid;
        public long mSubSid;
        public byte[] mData;

        public SvcDataReq(int svcType, long sid, long subSid, byte[] data){
            super();
            mSvcType = svcType;
            msid = sid;
            mSubSid = subSid;
            mData = data;
        }
        
        /**
         * Shorter form that writes a sub id of 0.
         */
        public SvcDataReq(int svcType, long sid, byte[] data){
            super();
            mSvcType = svcType;
            msid = sid;
            mSubSid = 0;
            mData = data;
        }
        
        @Override
        public int reqType() {
            return rtype;
        }
        
        /**
         * Field order: service type, sid, sub sid, then the payload through pushBytes32, followed
         * by the base-class context string.
         */
        @Override
        public byte[] marshall() {
            pushInt(mSvcType);
            pushInt(msid);
            pushInt(mSubSid);
            pushBytes32(mData);
            
            return super.marshall();
        }
    }
    
    /**
     * Subscribes to the given app ids; the array is kept by reference, so changes made to it
     * before marshalling are sent.
     */
    public static class SvcSubscribeReq extends SvcBaseReq {
        public final static int rtype = reqType.SVC_REQ_SUBSCRIBE_SVC;
        
        public int[] mAppIds;
        
        public SvcSubscribeReq(int[] appIds){
            super();
            mAppIds = appIds;
        }
        
        @Override
        public int reqType() {
            return rtype;
        }
        
        @Override
        public byte[] marshall() {
            pushIntArray(mAppIds);
            
            return super.marshall();
        }
    }
    
    /**
     * Same layout as SvcSubscribeReq; only the request code (3) differs.
     */
    public static class SvcCancelSubscribeReq extends SvcBaseReq {
        public final static int rtype = reqType.SVC_REQ_CANCEL_SUBSCRIBE_SVC;
        
        public int[] mAppIds;
        
        public SvcCancelSubscribeReq(int[] appIds) {
            super();
            mAppIds = appIds;
        }
        
        @Override
        public int reqType() {
            return rtype;
        }
        
        @Override
        public byte[] marshall() {
            pushIntArray(mAppIds);
            
            return super.marshall();
        }
    }
    
    /**
     * Text message request; the text is sent as UTF-16LE, and two keyed maps add extra fields
     * after it.
     */
    public static class SvcTextChatReq extends SvcBaseReq {
        public final static int rtype = reqType.SVC_REQ_TEXT_CHAT_SERVICE;
        public final static int NEED_BIND_PHONE = 1;
        
        public int mSvcType;
        public long msid;
        public long mSubSid;
        public int mOriginLen;
        public String mData;
        // 用此map存的东西均会序列化到pcs去
        public SparseArray<byte[]> mExtInfo = new SparseArray<byte[]>();
        /**
         * Second keyed map, serialised after mExtInfo with full int keys instead of short ones.
         */
        public SparseArray<byte[]> mExtProps = new SparseArray<byte[]>();
        
        public SvcTextChatReq(int svcType, long sid, long subSid, int olen, String data) {
            super();
            mSvcType = svcType;
            msid = sid;
            mSubSid = subSid;
            mOriginLen = olen;
            mData = data;
        }
        
        /**
         * Null values are dropped here, so every entry reaches marshall() with a value; putting an
         * existing key replaces its value.
         */
        public void setExtInfo(int key, byte[] value) {
            if (value != null) {
                mExtInfo.put(key, value);
            }
        }
        
        @Override
        public int reqType() {
            return rtype;
        }
        
        public void setExtProps(int key, byte[] value) {
            if (value != null) {
                mExtProps.put(key, value);
            }
        }
        
        /**
         * Layout: service type, sid, sub sid, mOriginLen, text bytes, then the mExtInfo count and
         * entries, then the mExtProps count and entries, then the base-class context.
         */
        @Override
        public byte[] marshall() {
            pushInt(mSvcType);
            pushInt(msid);
            pushInt(mSubSid);
            pushInt(mOriginLen);
            
            // UTF-16LE uses two bytes per BMP character, so "hi" becomes 4 bytes; if getBytes
            // throws, the text field is left out and marshalling goes on.
            try {
                pushBytes32(mData.getBytes("utf-16LE"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            
            // SparseArray keeps its keys sorted, so entries go out in ascending key order; each
            // key is cast to short, so 70000 is written as 4464 (70000 - 65536).
            int size = mExtInfo.size();
            pushInt(size);
            
            for (int i = 0; i < size; i++){
                int key = mExtInfo.keyAt(i);
                pushShort((short) key);
                pushBytes(mExtInfo.get(key));
            }
            
            // Unlike mExtInfo, these keys are pushed as full ints.
            size = mExtProps.size();
            pushInt(size);
            
            for (int i = 0; i < size; i++){
                int key = mExtProps.keyAt(i);
                pushInt(key);
                pushBytes(mExtProps.get(key));
            }
            
            return super.marshall();
        }
        
    }
    
    /**
     * One group entry for join and leave requests; both fields are written as 64-bit values.
     */
    public static class UserGroupIdAndType {
        public long   mGroupType;
        public long   mGroupId;
    }
    
    /**
     * Join request listing groups as (type, id) pairs.
     */
    public static class SvcJoinGroupReq extends SvcBaseReq {
        public final static int rtype = reqType.SVC_REQ_JOIN_GROUP;
        
        public UserGroupIdAndType[] mGroupAndType = null;
        public SvcJoinGroupReq(UserGroupIdAndType[] gt) {
            mGroupAndType = gt;
        }
        
        @Override
        public int reqType() {
            return rtype;
        }
        
        @Override
        public byte[] marshall() {
            // A null array is sent as a count of 0 with no entries.
            int len = 0;
            if ( mGroupAndType != null ) {
                len = mGroupAndType.length;
            }
            
            pushInt(len);
            for (int i = 0; i < len; i++) {
                // A null element still writes two zero values, so the number of pairs always
                // matches the count pushed above.
                if (mGroupAndType[i] == null) {
                    pushInt64(0L);
                    pushInt64(0L);
                    continue;
                }
                pushInt64(mGroupAndType[i].mGroupType);
                pushInt64(mGroupAndType[i].mGroupId);
            }
            return super.marshall();
        }
    }
    
    /**
     * Same layout as SvcJoinGroupReq, with request code 6.
     */
    public static class SvcLeaveGroupReq extends SvcBaseReq {
        public final static int rtype = reqType.SVC_REQ_LEAVE_GROUP;
                
        public UserGroupIdAndType[] mGroupAndType = null;
        public SvcLeaveGroupReq(UserGroupIdAndType[] gt) {
            mGroupAndType = gt;
        }
        
        @Override
        public int reqType() {
            return rtype;
        }
        
        @Override
        public byte[] marshall() {
            int len = 0;
            if ( mGroupAndType != null ) {
                len = mGroupAndType.length;
            }
            pushInt(len);
            for (int i = 0; i < len; i++)
            {
                if (mGroupAndType[i] == null) {
                    pushInt64(0L);
                    pushInt64(0L);
                    continue;
                }
                pushInt64(mGroupAndType[i].mGroupType);
                pushInt64(mGroupAndType[i].mGroupId);
            }
            return super.marshall();
        }
    }
    
    /**
     * Sends icon data keyed by type; keys are written as shorts, as in SvcTextChatReq.mExtInfo.
     */
    public static class SvcUInfoExModReq extends SvcBaseReq {
        public final static int rtype = reqType.SVC_REQ_UINFOEX_MOD;
        public SparseArray<byte[]> mType2Icon = new SparseArray<byte[]>();

        public SvcUInfoExModReq(){
            super();
        }
        
        /**
         * Null icons are ignored, so marshall() never pushes a null value.
         */
        public void setIcon(int key, byte[] value) {
            if (value != null) {
                mType2Icon.put(key, value);
            }
        }
        
        @Override
        public int reqType() {
            return rtype;
        }
        
        @Override
        public byte[] marshall() {
            int size = mType2Icon.size();
            pushInt(size);
            
            for (int i = 0; i < size; i++){
                int key = mType2Icon.keyAt(i);
                pushShort((short) key);
                pushBytes(mType2Icon.get(key));
            }
            
            return super.marshall();
        }
    }
    /**
     * Bulletin service request carrying only the top and sub session ids, written in that order
     * before the context.
     */
    public static class SvcBulletinServiceReq extends SvcBaseReq {
        public final static int rtype = reqType.SVC_REQ_BULLETIN_SVC;
        public long mTopSid;
        public long mSubSid;
        public SvcBulletinServiceReq(long topSid,long subSid){
            super();
            mTopSid = topSid;
            mSubSid = subSid;
        }
        @Override
        public int reqType() {
            return rtype;
        }
        @Override
        public byte[] marshall() {
            pushInt(mTopSid);
            pushInt(mSubSid);
            return super.marshall();
        }
    }
}
