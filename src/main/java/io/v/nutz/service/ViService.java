/*
 * Entity-service contract over type T, implemented by ViServiceImpl; update and clear come from
 * that class's EntityService base.
 */
package io.v.nutz.service;

import org.nutz.dao.Chain;
import org.nutz.dao.Condition;
import org.nutz.trans.Atom;

public interface ViService<T> {

    T fetch(String id);

    T insert(T t);

    int update(Chain chain, Condition cnd);

    int updateIgnoreNull(Object obj);

    int clear(Condition cnd);

    void transactional(Atom atom);
}
