// Stand-in for the beauty/effects module com.senser.agora.beauty (not in the tree; its engine is native).
package com.senser.agora.beauty.db.dao;

import com.senser.agora.beauty.bean.SenseMEEntity;

public class SenseMEDao extends SenseFileDao<SenseMEEntity> {
}
