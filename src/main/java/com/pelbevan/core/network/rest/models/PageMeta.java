/*
 * Response model describing one page: its edition, page group and page document ids, page number,
 * pagination and department, layout sizes and an optional list of Box entries. Simple XML fills it
 * from attributes and inline box elements, and the getters and setters let other code read or
 * change each field, with every call first reported to Meldelio.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.enums.TypeDefType;

import java.math.BigInteger;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false makes Simple XML skip attributes and elements that have no matching field instead
 * of failing the read.
 */
@Root(strict = false)
public class PageMeta
{
	/**
	 * Attributes without required = false must be present in the XML or deserialization fails;
	 * editionId, pageDocId, columnCount and the two size fields are primitives, so they never hold
	 * null.
	 */
	@Attribute(name = "editionId")
	private long editionId;

	@Attribute(name = "bookGroup", required = false)
	private String bookGroup;

	@Attribute(name = "book", required = false)
	private String book;

	/**
	 * BigInteger lets this id hold values beyond the range of long.
	 */
	@Attribute(name = "pageGroupId")
	private BigInteger pageGroupId;

	/**
	 * Boxed Long so a missing pageGroupDocId stays null rather than defaulting to 0, unlike the
	 * primitive pageDocId below.
	 */
	@Attribute(name = "pageGroupDocId", required = false)
	private Long pageGroupDocId;

	@Attribute(name = "pageDocId")
	private long pageDocId;

	@Attribute(name = "pageNumber")
	private BigInteger pageNumber;

	@Attribute(name = "pagination")
	private String pagination;

	@Attribute(name = "department")
	private String department;

	@Attribute(name = "email",required = false)
	private String email;

	@Attribute(name = "delayTime")
	private BigInteger delayTime;

	/**
	 * Read into the TypeDefType enum from the attribute text; a value with no matching constant
	 * fails the read.
	 */
	@Attribute(name = "type")
	private TypeDefType type;

	@Attribute(name = "columnCount")
	private int columnCount;

	@Attribute(name = "originalPageWidth")
	private double originalPageWidth;

	@Attribute(name = "originalPageHeight")
	private double originalPageHeight;

	/**
	 * Optional inline list: box elements sit directly under the page element, and the field stays
	 * null when there are none.
	 */
	@ElementList(entry = "box", inline = true, required = false)
	private List<Box> boxes;

	/**
	 * Getters return fields as stored, so getBookGroup, getBook, getPageGroupDocId, getEmail and
	 * getBoxes can return null.
	 */
	public long getEditionId()
	{
		Meldelio.evaluateEvent(this, "getEditionId", null);
		return editionId;
	}

	public String getBookGroup()
	{
		Meldelio.evaluateEvent(this, "getBookGroup", null);
		return bookGroup;
	}

	public String getBook()
	{
		Meldelio.evaluateEvent(this, "getBook", null);
		return book;
	}

	public BigInteger getPageGroupId()
	{
		Meldelio.evaluateEvent(this, "getPageGroupId", null);
		return pageGroupId;
	}

	/**
	 * Unboxing this result into a long throws NullPointerException when the attribute was absent.
	 */
	public Long getPageGroupDocId()
	{
		Meldelio.evaluateEvent(this, "getPageGroupDocId", null);
		return pageGroupDocId;
	}

	public long getPageDocId()
	{
		Meldelio.evaluateEvent(this, "getPageDocId", null);
		return pageDocId;
	}

	/**
	 * BigInteger.intValue keeps only the low 32 bits, so convert this only when the number is
	 * known to fit.
	 */
	public BigInteger getPageNumber()
	{
		Meldelio.evaluateEvent(this, "getPageNumber", null);
		return pageNumber;
	}

	public String getPagination()
	{
		Meldelio.evaluateEvent(this, "getPagination", null);
		return pagination;
	}

	public String getDepartment()
	{
		Meldelio.evaluateEvent(this, "getDepartment", null);
		return department;
	}

	public String getEmail()
	{
		Meldelio.evaluateEvent(this, "getEmail", null);
		return email;
	}

	public BigInteger getDelayTime()
	{
		Meldelio.evaluateEvent(this, "getDelayTime", null);
		return delayTime;
	}

	public TypeDefType getType()
	{
		Meldelio.evaluateEvent(this, "getType", null);
		return type;
	}

	public int getColumnCount()
	{
		Meldelio.evaluateEvent(this, "getColumnCount", null);
		return columnCount;
	}

	public double getOriginalPageWidth()
	{
		Meldelio.evaluateEvent(this, "getOriginalPageWidth", null);
		return originalPageWidth;
	}

	public double getOriginalPageHeight()
	{
		Meldelio.evaluateEvent(this, "getOriginalPageHeight", null);
		return originalPageHeight;
	}

	/**
	 * Returns the list itself, not a copy, so caller changes alter this object.
	 */
	public List<Box> getBoxes()
	{
		Meldelio.evaluateEvent(this, "getBoxes", null);
		return boxes;
	}

	public void setEditionId(long editionId)
	{
		// Every setter reports its call and argument to Meldelio before assigning, with
		// primitives boxed into the Object[].
		Meldelio.evaluateEvent(this, "setEditionId", new Object[]{editionId});
		this.editionId = editionId;
	}

	public void setBookGroup(String bookGroup)
	{
		Meldelio.evaluateEvent(this, "setBookGroup", new Object[]{bookGroup});
		this.bookGroup = bookGroup;
	}

	public void setBook(String book)
	{
		Meldelio.evaluateEvent(this, "setBook", new Object[]{book});
		this.book = book;
	}

	/**
	 * Setters store what they are given without checks, so null can reach even fields that the XML
	 * requires.
	 */
	public void setPageGroupId(BigInteger pageGroupId)
	{
		Meldelio.evaluateEvent(this, "setPageGroupId", new Object[]{pageGroupId});
		this.pageGroupId = pageGroupId;
	}

	public void setPageGroupDocId(Long pageGroupDocId)
	{
		Meldelio.evaluateEvent(this, "setPageGroupDocId", new Object[]{pageGroupDocId});
		this.pageGroupDocId = pageGroupDocId;
	}

	public void setPageDocId(long pageDocId)
	{
		Meldelio.evaluateEvent(this, "setPageDocId", new Object[]{pageDocId});
		this.pageDocId = pageDocId;
	}

	public void setPageNumber(BigInteger pageNumber)
	{
		Meldelio.evaluateEvent(this, "setPageNumber", new Object[]{pageNumber});
		this.pageNumber = pageNumber;
	}

	public void setPagination(String pagination)
	{
		Meldelio.evaluateEvent(this, "setPagination", new Object[]{pagination});
		this.pagination = pagination;
	}

	public void setDepartment(String department)
	{
		Meldelio.evaluateEvent(this, "setDepartment", new Object[]{department});
		this.department = department;
	}

	public void setEmail(String email)
	{
		Meldelio.evaluateEvent(this, "setEmail", new Object[]{email});
		this.email = email;
	}

	public void setDelayTime(BigInteger delayTime)
	{
		Meldelio.evaluateEvent(this, "setDelayTime", new Object[]{delayTime});
		this.delayTime = delayTime;
	}

	public void setType(TypeDefType type)
	{
		Meldelio.evaluateEvent(this, "setType", new Object[]{type});
		this.type = type;
	}

	public void setColumnCount(int columnCount)
	{
		Meldelio.evaluateEvent(this, "setColumnCount", new Object[]{columnCount});
		this.columnCount = columnCount;
	}

	public void setOriginalPageWidth(double originalPageWidth)
	{
		Meldelio.evaluateEvent(this, "setOriginalPageWidth", new Object[]{originalPageWidth});
		this.originalPageWidth = originalPageWidth;
	}

	public void setOriginalPageHeight(double originalPageHeight)
	{
		Meldelio.evaluateEvent(this, "setOriginalPageHeight", new Object[]{originalPageHeight});
		this.originalPageHeight = originalPageHeight;
	}

	public void setBoxes(List<Box> boxes)
	{
		Meldelio.evaluateEvent(this, "setBoxes", new Object[]{boxes});
		this.boxes = boxes;
	}

}
