/*
 * Loads the full settings of one telephony service from the server by service id. These are its
 * general attributes, a cost table for each tariff class, and its call-timing parameters.
 * setServiceId must come before call(). call() sends the id with function 0x1043F and reads the
 * reply strictly in wire order into the out fields, sizing each array from a count read just
 * before it. Getters return those fields and throw until call() has started, and the setter throws
 * after that.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetTelService implements TelServiceGetIter {

	private UrfaManager manager;
	private boolean invoked = false;
	private int inServiceId;
	private int outServiceId;
	private int outParentId;
	private int outTariffId;
	private String outServiceName;
	private String outComment;
	private int outLinkByDefault;
	private int outIsDynamic;
	private int outContractType;
	private int outSchemeId;
	private double outCost;
	private int outDiscountMethod;
	private int outRadiusSessionsLimit;
	private int outTariffClassCount;
	private int[] outTariffClass1;
	private int[] outBorderCount1;
	private int[][] outBorder2;
	private double[][] outCostMult2;
	private int[] outTimerangeCount1;
	private int[][] outTimerangeId2;
	private double[][] outCost2;
	private int[] outPrepaidArray1;
	private double[] outFixedCostArray1;
	private int outFreeTime;
	private int outFirstPeriodLength;
	private int outFirstPeriodStep;
	private int outSecondPeriodStep;
	private int outTimeUnitSize;
	private int outDiscountFreeTime;
	private double outMinimumCharge;

	public UrfaGetTelService(UrfaManager manager){
		this.manager = manager;
	}

	@Override
	public void call() throws UrfaException {
		// Set before the request is sent, so even a failed call blocks further setServiceId calls
		// and enables the getters.
		invoked = true;
		UrfaInvocation inv = manager.startInvocation(0x1043F);
		try{
			inv.putInt(this.inServiceId);
			inv.invoke();
			// The read order must match the server's layout exactly. outSchemeId, for instance,
			// comes after the sessions limit, whatever the field declaration order.
			this.outServiceId = inv.getInt();
			this.outParentId = inv.getInt();
			this.outTariffId = inv.getInt();
			this.outServiceName = inv.getString();
			this.outComment = inv.getString();
			this.outLinkByDefault = inv.getInt();
			this.outIsDynamic = inv.getInt();
			this.outContractType = inv.getInt();
			this.outCost = inv.getDouble();
			this.outDiscountMethod = inv.getInt();
			this.outRadiusSessionsLimit = inv.getInt();
			this.outSchemeId	 = inv.getInt();
			// This count sizes all nine per-class arrays. Zero gives empty arrays and skips the
			// loop, while a negative value makes the allocation throw NegativeArraySizeException.
			outTariffClassCount = inv.getInt();
			outTariffClass1 = new int[outTariffClassCount];
			outBorderCount1 = new int[outTariffClassCount];
			outBorder2 = new int[outTariffClassCount][];
			outCostMult2 = new double[outTariffClassCount][];
			outTimerangeCount1 = new int[outTariffClassCount];
			outTimerangeId2 = new int[outTariffClassCount][];
			outCost2 = new double[outTariffClassCount][];
			outPrepaidArray1 = new int[outTariffClassCount];
			outFixedCostArray1 = new double[outTariffClassCount];
			// Each class is sent as: class id, border count, that many (border int, multiplier
			// double) pairs, timerange count, that many (timerange id, cost double) pairs, then a
			// prepaid int and a fixed cost double. A class with 2 borders and 1 timerange is read
			// as int, int, int, double, int, double, int, int, double, int, double.
			for(int _out1 = 0; _out1 < outTariffClassCount; _out1++){
				this.outTariffClass1[_out1]=inv.getInt();
				this.outBorderCount1[_out1]=inv.getInt();
				// The inner arrays are sized per class, so outBorder2[i].length always equals
				// outBorderCount1[i] and rows can differ in length.
				outBorder2[_out1] = new int[outBorderCount1[_out1]];
				outCostMult2[_out1] = new double[outBorderCount1[_out1]];
				for(int _out2 = 0;_out2<outBorderCount1[_out1];_out2++){
					this.outBorder2[_out1][_out2] = inv.getInt();
					this.outCostMult2[_out1][_out2] = inv.getDouble();
				}
				this.outTimerangeCount1[_out1] = inv.getInt();
				outTimerangeId2[_out1] = new int[outTimerangeCount1[_out1]];
				outCost2[_out1] = new double[outTimerangeCount1[_out1]];
				for(int _out2 = 0; _out2<outTimerangeCount1[_out1];_out2++){
					this.outTimerangeId2[_out1][_out2] = inv.getInt();
					this.outCost2[_out1][_out2] = inv.getDouble();
				}
				this.outPrepaidArray1[_out1] = inv.getInt();
				this.outFixedCostArray1[_out1] = inv.getDouble();
			}
			// The timing parameters follow all tariff classes and are read only after the loop has
			// consumed every class.
			this.outFreeTime = inv.getInt();
			this.outFirstPeriodLength = inv.getInt();
			this.outFirstPeriodStep = inv.getInt();
			this.outSecondPeriodStep = inv.getInt();
			this.outTimeUnitSize = inv.getInt();
			this.outDiscountFreeTime = inv.getInt();
			this.outMinimumCharge = inv.getDouble();
		}finally{
			// Closes the invocation whether reading succeeded or threw.
			inv.close();
		}
	}

	public void setServiceId(int serviceId){
		if(!invoked){
			this.inServiceId = serviceId;
		}else{
			throw new IllegalStateException("Already invoked");
		}
	}

	/**
	 * Returns the id echoed in the reply, not the id passed to setServiceId.
	 */
	public int getServiceId(){
		if(invoked){
			return outServiceId;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public int getParentId(){
		if(invoked){
			return outParentId;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public int getTariffId(){
		if(invoked){
			return outTariffId;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getServiceName(){
		if(invoked){
			return outServiceName;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public String getComment(){
		if(invoked){
			return outComment;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public int getLinkByDefault(){
		if(invoked){
			return outLinkByDefault;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public int getIsDynamic(){
		if(invoked){
			return outIsDynamic;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public int getContractType(){
		if(invoked){
			return outContractType;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public double getCost(){
		if(invoked){
			return outCost;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public int getDiscountMethod(){
		if(invoked){
			return outDiscountMethod;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public int getRadiusSessionsLimit(){
		if(invoked){
			return outRadiusSessionsLimit;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getTariffClassCount(){
		if(invoked){
			return outTariffClassCount;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public int[] getTariffClass1(){
		if(invoked){
			return outTariffClass1;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public int[] getBorderCount1(){
		if(invoked){
			return outBorderCount1;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public int[][] getBorder2(){
		if(invoked){
			return outBorder2;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public double[][] getCostMult2(){
		if(invoked){
			return outCostMult2;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	/**
	 * Holds one timerange count per tariff class, matching the row lengths of getTimerangeId2 and
	 * getCost2.
	 */
	public int[] getTimerangeCount(){
		if(invoked){
			return outTimerangeCount1;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public int[][] getTimerangeId2(){
		if(invoked){
			return outTimerangeId2;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public double[][] getCost2(){
		if(invoked){
			return outCost2;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public int[] getPrepaidArray1(){
		if(invoked){
			return outPrepaidArray1;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public double[] getFixedCostArray1(){
		if(invoked){
			return outFixedCostArray1;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public int getFreeTime(){
		if(invoked){
			return outFreeTime;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public int getFirstPeriodLength(){
		if(invoked){
			return outFirstPeriodLength;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public int getFirstPeriodStep(){
		if(invoked){
			return outFirstPeriodStep;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getSecondPeriodStep(){
		if(invoked){
			return outSecondPeriodStep;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public int getTimeUnitSize(){
		if(invoked){
			return outTimeUnitSize;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public int getDiscountFreeTime(){
		if(invoked){
			return outDiscountFreeTime;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	public double getMinimumCharge(){
		if(invoked){
			return outMinimumCharge;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
	
	/**
	 * The value was read between the sessions limit and the tariff class count.
	 */
	public int getSchemeId() {
		if(invoked){
			return outSchemeId;
		}else{
			throw new IllegalStateException("Didn't invoke");
		}
	}
}
