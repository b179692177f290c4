/*
 * Request for one page document, identified by edition definition id, publication date, page
 * document id and document key; the six-argument form adds an attachment flag and a file name.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class GetPageDoc
{
	@Attribute(name = "isAttachment")
	private boolean isAttachment = false;

	@Attribute(name = "editionDefId")
	private long editionDefId;

	@Attribute(name = "publicationDate")
	private String publicationDate;

	@Attribute(name = "pageDocId")
	private long pageDocId;

	@Attribute(name = "docKey")
	private String docKey;

	/**
	 * Null after the four-argument constructor, so Simple XML leaves the attribute out.
	 */
	@Attribute(name = "fileName", required = false)
	private String fileName;

	public GetPageDoc(
			long editionDefId,
			String publicationDate,
			long pageDocId,
			String docKey)
	{
		// Both ids and the key are checked before any field is assigned.
		AssertUtil.idType(editionDefId);
		AssertUtil.idType(pageDocId);
		AssertUtil.nonEmptyString(docKey);
		this.editionDefId = editionDefId;
		this.publicationDate = publicationDate;
		this.pageDocId = pageDocId;
		this.docKey = docKey;
	}

	public GetPageDoc(long editionDefId,
			String publicationDate,
			long pageDocId,
			String docKey,
			boolean isAttachment,
			String fileName)
	{
		this(editionDefId, publicationDate, pageDocId, docKey);
		AssertUtil.nonEmptyString(fileName);
		this.isAttachment = isAttachment;
		this.fileName = fileName;
	}
}
