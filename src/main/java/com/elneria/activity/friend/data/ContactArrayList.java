/*
 * Keeps contacts in two views at once: a map from a long key to each entity, and an ordered list
 * used for display and index access. put, addAll and subArray add entries to both views, and the
 * removal methods take them from both. The refresh methods copy server state onto matching entries
 * and then re-sort the list with one of two comparators. The repository-aware refreshState also
 * rewrites promoted rows in the store and gives them an increasing weight, so they sort to the
 * top.
 */
package com.elneria.activity.friend.data;

import com.elneria.activity.friend.data.source.FriendRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;

public class ContactArrayList {
    public final LongSparseArray<ContactEntity> array;
    public final ArrayList<ContactEntity> list;
    /**
     * The next needTop value handed out by the repository-aware refreshState. Only that method
     * changes it, so each later promotion in this instance gets a larger weight.
     */
    private int weight = 1;

    public ContactArrayList() {
        this(10);
    }

    public ContactArrayList(int capacity) {
        array = new LongSparseArray<ContactEntity>(capacity);
        list = new ArrayList<ContactEntity>(capacity);
    }

    public ContactArrayList(LongSparseArray<ContactEntity> array, ArrayList<ContactEntity> list) {
        this.array = array;
        this.list = list;
    }

    public int size() {
        return list.size();
    }

    public ContactEntity get(int index) {
        ContactEntity contactEntity = list.get(index);
        // A null slot yields a new blank entity, which is not stored back into the list.
        if (contactEntity == null)
            return new ContactEntity("", "", 0, 0, 0);
        return contactEntity;

    }

    public void put(long key, ContactEntity value) {
        // The list gains the value only when array.put returns false.
        if (!array.put(key, value)) {
            list.add(value);
        }
    }

    /**
     * For each key held by both this instance and deparray, deparray's entity takes the name from
     * this side, and then the key is removed from both.
     */
    public void removeInSet(ContactArrayList deparray) {
        int size = array.size();
        // This local long array of matched keys is separate from the list field. Keys are
        // collected first so that the index loop over array is not running while entries are being
        // removed.
        long[] list = new long[size];
        int l = 0;
        for (int i = 0; i < size; i++) {
            long key = array.keyAt(i);
            ContactEntity entity = deparray.getEntityByKey(key);
            if (entity != null) {
                entity.mName = array.valueAt(i).mName;
                list[l++] = key;
            }
        }
        for (int i = 0; i < l; i++) {
            deparray.removeByKey(list[i]);
            removeByKey(list[i]);
        }
    }

    public void removeByKey(long key) {
        ContactEntity entity = array.get(key);
        // ArrayList.remove(Object) matches by equals, which ContactEntity does not override, so
        // the exact instance stored under the key is removed.
        list.remove(entity);
        array.delete(key);
    }

    public void delete(int index) {
        ContactEntity entity = list.get(index);
        // The map entry is found by its value. If no entry holds this entity, only the list slot
        // is removed.
        int position = array.indexOfValue(entity);
        if (position >= 0) {
            array.removeAt(position);
        }
        list.remove(index);
    }

    public boolean hasKey(long key) {
        return array.indexOfKey(key) >= 0;
    }

    public ContactEntity getEntityByKey(long key) {
        return array.get(key, null);
    }

    /**
     * ArrayList.clone is shallow, so the copy's list holds the same entity objects, and a change
     * to an entity shows in both lists.
     */
    public ContactArrayList copy() {
        return new ContactArrayList(array.clone(), (ArrayList<ContactEntity>) list.clone());
    }

    /**
     * 刷新状态
     *
     * @param newArray
     */
    public void refreshState(ContactArrayList newArray) {
        refreshState(newArray, false);
    }

    /**
     * Only keys already present here are updated; keys that exist only in newArray are not added.
     * Type and account details are overwritten, and then the list is re-sorted.
     */
    public void refreshState(ContactArrayList newArray, boolean useUserFirst) {
        int size = newArray.array.size();
        for (int i = 0; i < size; i++) {
            long key = newArray.array.keyAt(i);
            ContactEntity entity = array.get(key, null);
            if (entity != null) {
                ContactEntity newEntity = newArray.array.valueAt(i);
                entity.mType = newEntity.mType;
                entity.setElneriaInfo(newEntity.mElneriaName, newEntity.mElneriaSex, newEntity.mUserId, newEntity.mElneriaHead);
            }
        }
        refreshSort(useUserFirst);
    }

    /**
     * 刷新状态
     *
     * @param newArray
     */
    public void refreshState(ContactArrayList newArray, boolean useUserFirst, FriendRepository remoteDataSource) {
        int size = newArray.array.size();
        for (int i = 0; i < size; i++) {
            long key = newArray.array.keyAt(i);
            ContactEntity entity = array.get(key, null);
            if (entity != null) {
                ContactEntity newEntity = newArray.array.valueAt(i);
                boolean needUpdate = false;
                // A contact still of type 5 is deleted from the store and reinserted after its new
                // state is copied, so the stored row carries the new type and weight. For example,
                // in a fresh instance the first such contact gets needTop 1 and the next gets 2.
                // If both become type 0, the second is listed above the first.
                if (entity.mType == ContactEntity.TYPE_CONTACT_REQ) {
                    remoteDataSource.deleteContact(entity.mNum);
                    entity.needTop = weight++;
                    needUpdate = true;
                }
                entity.mType = newEntity.mType;
                entity.setElneriaInfo(newEntity.mElneriaName, newEntity.mElneriaSex, newEntity.mUserId, newEntity.mElneriaHead);
                if (needUpdate) {
                    remoteDataSource.insertContact(entity);
                }
            }
        }
        refreshSort(useUserFirst);
    }

    public void deleteState(ContactArrayList newArray) {
        int size = newArray.array.size();
        for (int i = 0; i < size; i++) {
            long key = newArray.array.keyAt(i);
            ContactEntity entity = array.get(key, null);
            if (entity != null) {
                // Matching entries are reset to the request type, and the list is then sorted with
                // the type 0 first ordering.
                entity.mType = ContactEntity.TYPE_CONTACT_REQ;
            }
        }
        refreshSort(true);
    }

    public void refreshSort() {
        refreshSort(false);
    }

    public void refreshSort(boolean useElneriaFrist) {
        if (useElneriaFrist) {
            Collections.sort(list, new ContactSortComparator());
        } else {
            Collections.sort(list, new ContactComparator());
        }
    }

    /**
     * Entries are keyed by mNum and pushed to the front of the list, so a batch [a, b] ends up as
     * [b, a, ...].
     */
    public void addAll(ContactArrayList newArray) {
        for (int i = 0; i < newArray.size(); i++) {
            ContactEntity entity = newArray.get(i);
            if (!array.put(entity.mNum, entity)) {
                list.add(0, entity);
            }
        }
    }

    /**
     * Copies list positions from start up to end (end excluded) into a new instance keyed by mNum.
     */
    public ContactArrayList subArray(int start, int end) {
        ContactArrayList array = new ContactArrayList(end - start);
        for (int i = start; i < end; i++) {
            ContactEntity entity = list.get(i);
            array.put(entity.mNum, entity);
        }
        return array;
    }

    public void deleteAll(ContactArrayList removeArray) {
        for (int i = 0; i < removeArray.size(); i++) {
            ContactEntity entity = removeArray.get(i);
            removeByKey(entity.mNum);
        }
    }

    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        for (ContactEntity entity : list) {
            array.put(entity.mPhoneNum);
        }
        return array;
    }

    /**
     * Only the first entry whose mUserId matches is updated and reported, and its list index is
     * returned.
     */
    public int setTypeByUserId(long userId, int type, FriendRepository.updateContactStateCallback callback) {
        for (int i = 0; i < list.size(); i++) {
            ContactEntity friendEntity = list.get(i);
            if (friendEntity.mUserId == userId) {
                friendEntity.mType = type;
                callback.updateContact(friendEntity);
                return i;
            }
        }
        return 0;
    }

    /**
     * Type 0 sorts before every other type. Among type 0 entries, those with a positive needTop
     * come first, with higher weights earlier. Other types compare by value, with 1 and 2 remapped
     * to 6 and 7, which gives the order 0, 3, 5, 1, 2.
     */
    class ContactSortComparator implements Comparator<ContactEntity> {
        @Override
        public int compare(ContactEntity lhs, ContactEntity rhs) {
            if (isElneria(lhs.mType) && isElneria(rhs.mType)) {
                //两个都是已经是pic用户
                if (lhs.needTop > 0 && rhs.needTop > 0) {
                    return rhs.needTop - lhs.needTop;
                } else if (lhs.needTop > 0) {
                    return -1;
                } else if (rhs.needTop > 0) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                int ltype = lhs.mType, rtype = rhs.mType;
                if (ltype == 1) {
                    ltype = 6;
                } else if (ltype == 2) {
                    ltype = 7;
                }
                if (rtype == 1) {
                    rtype = 6;
                } else if (rtype == 2) {
                    rtype = 7;
                }
                return ltype - rtype;
            }
        }

        private boolean isElneria(int ltype) {
            return ltype == 0;
        }
    }

    /**
     * Plain ascending mType, so with the constants shown, done contacts (3) come before requests
     * (5).
     */
    class ContactComparator implements Comparator<ContactEntity> {
        @Override
        public int compare(ContactEntity lhs, ContactEntity rhs) {
            return lhs.mType - rhs.mType;
        }
    }
}
