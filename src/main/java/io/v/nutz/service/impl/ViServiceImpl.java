/*
 * Implements ViService on Nutz EntityService, passing each call to the dao for the entity class
 * given by the type argument. Subclasses receive that dao by field injection.
 */
package io.v.nutz.service.impl;

import io.v.nutz.service.ViService;

import org.nutz.service.EntityService;
import org.nutz.trans.Atom;
import org.nutz.trans.Trans;

public class ViServiceImpl<T> extends EntityService<T> implements ViService<T> {

    public T fetch(String id) {
        return dao().fetch(getEntityClass(), id);
    }

    public T insert(T t) {
        return dao().insert(t);
    }

    public int updateIgnoreNull(Object obj) {
        return dao().updateIgnoreNull(obj);
    }

    public void transactional(Atom atom) {
        Trans.exec(atom);
    }
}
