/*
 * Request for an edition document by edition definition id and publication date; the five-argument
 * form adds an attachment flag, a file name and a document type.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class GetEditionDoc
{
	@Attribute(name = "isAttachment")
	private boolean isAttachment = false;

	@Attribute(name = "editionDefId")
	private long editionDefId;

	@Attribute(name = "publicationDate")
	private String publicationDate;

	/**
	 * Optional attributes that stay null after the two-argument constructor and are then left out
	 * of the XML.
	 */
	@Attribute(name = "fileName", required = false)
	private String fileName;

	@Attribute(name = "docType", required = false)
	private String docType;

	public GetEditionDoc(
			long editionDefId,
			String publicationDate)
	{
		AssertUtil.idType(editionDefId);
		this.editionDefId = editionDefId;
		this.publicationDate = publicationDate;
	}

	public GetEditionDoc(long editionDefId,
			String publicationDate,
			boolean isAttachment,
	        String fileName,
	        String docType)
	{
		// Chaining runs the id check first; fileName and docType are then both checked before any
		// extra field is set.
		this(editionDefId, publicationDate);
		AssertUtil.nonEmptyString(fileName);
		AssertUtil.nonEmptyString(docType);
		this.isAttachment = isAttachment;
		this.fileName = fileName;
		this.docType = docType;
	}
}
