package com.pelbevan.core.realm.models;

import com.pelbevan.core.network.rest.models.Box;
import com.pelbevan.core.realm.persistence.RealmDeletable;
import com.pelbevan.core.realm.util.RealmUtil;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

/**
 * One box on a page: its position and size in page units, its type, the article it shows and the
 * local path of that article's HTML. The same box id can appear in several editions, so the id is
 * not a primary key.
 */
public class RealmPageBox extends RealmObject implements RealmDeletable {

	private long id;

	/**
	 * Boxes stored before this field existed got their id here (PageBoxIdMigration).
	 */
	private long articleId;

	private double x;

	private double y;

	private double width;

	private double height;

	private String type;

	/**
	 * Null until the article paths are generated for the page.
	 */
	private String articleDataPath;

	private RealmList<RealmPageBoxMeta> pageBoxMeta;

	public RealmPageBox() {
		this.pageBoxMeta = new RealmList<>();
	}

	/**
	 * Boxed, so callers can use the id as a map key or call toString on it.
	 */
	public Long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getArticleId() {
		return this.articleId;
	}

	public void setArticleId(long articleId) {
		this.articleId = articleId;
	}

	public double getX() {
		return this.x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return this.y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getWidth() {
		return this.width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return this.height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getArticleDataPath() {
		return this.articleDataPath;
	}

	public void setArticleDataPath(String articleDataPath) {
		this.articleDataPath = articleDataPath;
	}

	public RealmList<RealmPageBoxMeta> getPageBoxMeta() {
		return this.pageBoxMeta;
	}

	/**
	 * Replaces the meta list with one entry per parsed meta, in order. A null list gives an empty
	 * one.
	 */
	public void setPageBoxMeta(List<Box.BoxMeta> metaList) {
		RealmList<RealmPageBoxMeta> realmMetaList = new RealmList<>();
		if (metaList != null) {
			for (Box.BoxMeta meta : metaList) {
				RealmPageBoxMeta realmMeta = new RealmPageBoxMeta();
				realmMeta.setType(meta.getType());
				realmMeta.setValue(meta.getValue());
				realmMetaList.add(realmMeta);
			}
		}
		this.pageBoxMeta = realmMetaList;
	}

	/**
	 * Copies every scalar field but the id from other into this; callers match boxes by id first.
	 * The meta list is not copied, so this keeps its own list.
	 */
	public void clone(RealmPageBox other) {
		this.setArticleId(other.getArticleId());
		this.setX(other.getX());
		this.setY(other.getY());
		this.setWidth(other.getWidth());
		this.setHeight(other.getHeight());
		this.setType(other.getType());
		this.setArticleDataPath(other.getArticleDataPath());
	}

	// RealmDeletable
	@Override
	public void deleteFromRealmCascade() {

		// Delete list & remove from DB
		RealmUtil.deleteRealmElementsFromListCascade(this.pageBoxMeta);

		// Delete object & remove from DB
		if (this.isManaged()) {
			this.deleteFromRealm();
		}
	}
}
