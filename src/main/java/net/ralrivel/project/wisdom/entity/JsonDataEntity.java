package net.ralrivel.project.wisdom.entity;

/**
 * Homework submission settings: write type and a cap on submit count, both read as 0 when absent.
 */
public class JsonDataEntity extends CommitEntity {
	
	private int writeType;
	private int submitTimesLimit;
	/**
	 * @return the writeType
	 */
	public int getWriteType() {
		return writeType;
	}
	/**
	 * @param writeType the writeType to set
	 */
	public void setWriteType(int writeType) {
		this.writeType = writeType;
	}
	/**
	 * @return the submitTimesLimit
	 */
	public int getSubmitTimesLimit() {
		return submitTimesLimit;
	}
	/**
	 * @param submitTimesLimit the submitTimesLimit to set
	 */
	public void setSubmitTimesLimit(int submitTimesLimit) {
		this.submitTimesLimit = submitTimesLimit;
	}

}
