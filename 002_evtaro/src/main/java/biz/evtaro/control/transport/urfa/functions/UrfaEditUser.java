/*
 * Builds a user record from twenty-nine fields, sends it to the manager as one remote invocation
 * and keeps the user id and error message the reply carries. Setters fill the in* fields until
 * call() runs; call() marks the instance used, writes every field in a fixed order, invokes, reads
 * the two replies and closes the invocation. After that the setters refuse with
 * IllegalStateException while getUserId and getErrorMessage become available, the reverse of the
 * state before call().
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

/**
 * Добавить пользователя
 */
public class UrfaEditUser {
    /*
	 * pointer to Manager
	 */
	private UrfaManager manager;
	private boolean invoked = false;
	/*
	 * Call Parameteres
	 */
	private int	inUserId =							0;
	/**
	 * Unlike the text fields around it, the login has no default and stays null unless setLogin is
	 * called.
	 */
	private String	inLogin;
	private	String inPassword =							"";
	private	String inFullName =							"";
	private	int inIsJuridical =							0;
	private	String inJuridical_address =				"";
	private	String inActual_address =					"";
	private	String inFlat_number =						"";
	private	String inEntrance =							"";
	private	String inFloor =							"";
	/**
	 * No method in this class assigns inDistrict or inBuilding, so both are always sent as empty
	 * strings.
	 */
	private	String inDistrict = 						"";
	private	String inBuilding =							"";
	private	String inPassport =							"";
	private	int inHouse_id =							0;
	private	String inWork_telephone =					"";
	private	String inHome_telephone =					"";
	private	String inMobile_telephone =					"";
	private	String inWeb_page =							"";
	private	String inIcq_number =						"";
	private	String inTax_number =						"";
	private	String inKpp_number =						"";
	private	String inEmail =							"";
	private	int inBank_id =								0;
	private	String inBank_account =						"";
	private	String inComments =							"";
	private	String inPersonal_manager =					"";
	/**
	 * The connection date also has no default and stays null until setConnect_date is called.
	 */
	private	Date inConnect_date;
	private	int inIs_send_invoice =						0;
	private	int inAdvance_payment = 					0;
	/*
	 * Return values
	 */
	private	int outUserId;
	private	String outErrorMessage;
	
	/**
	 * @param manager
	 */
	public UrfaEditUser(UrfaManager manager) {
		this.manager = manager;
	}
	/**
	 * Function invocation. Fills values from setters
	 * @throws UrfaException
	 */
	public void call() throws UrfaException {
		// Raised first, so even a call that fails at startInvocation or invoke() leaves the
		// instance refusing setters; the getters then return whatever the out fields hold, 0 and
		// null if the reply was never read.
		invoked  = true;
		UrfaInvocation url = manager.startInvocation(8197);
		try {
			// The order of these puts is the request layout: id, login, password, name, the
			// juridical flag, the address parts, passport, house id, phones and other contact
			// fields, tax numbers, email, bank id and account, comments, manager, date, then the
			// trailing ints; reordering or dropping one shifts every later value.
			url.putInt(inUserId);
			url.putString(inLogin);
			url.putString(inPassword);
			url.putString(inFullName);
			url.putInt(inIsJuridical);
			url.putString(inJuridical_address);
			url.putString(inActual_address);
			url.putString(inFlat_number);
			url.putString(inEntrance);
			url.putString(inFloor);
			url.putString(inDistrict);
			url.putString(inBuilding);
			url.putString(inPassport);
			url.putInt(inHouse_id);
			url.putString(inWork_telephone);
			url.putString(inHome_telephone);
			url.putString(inMobile_telephone);
			url.putString(inWeb_page);
			url.putString(inIcq_number);
			url.putString(inTax_number);
			url.putString(inKpp_number);
			url.putString(inEmail);
			url.putInt(inBank_id);
			url.putString(inBank_account);
			url.putString(inComments);
			url.putString(inPersonal_manager);
			url.putDate(inConnect_date);
			url.putInt(inIs_send_invoice);
			url.putInt(inAdvance_payment);
			// After the advance payment flag the request always ends with a constant 0, which no
			// setter controls.
			url.putInt(0);
			url.invoke();
			
			/*
			 * fill variables
			 */
			outUserId = url.getInt();
			outErrorMessage = url.getString();
		} finally {
			// Closes the invocation whether the puts, invoke() or the reads succeeded or threw.
			url.close();
		}
	}
	
	/**
	 * Every setter below follows the same rule: it stores its value only while invoked is false
	 * and throws IllegalStateException once call() has started.
	 */
	public void setUserId(int userId) {
		if (!invoked) {
			inUserId = userId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param login
	 */
	public void setLogin(String login) {
		if (!invoked) {
			inLogin = login;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param password
	 */
	public void setPassword(String password) {
		if (!invoked) {
			inPassword = password;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param fullName
	 */
	public void setFullName(String fullName) {
		if (!invoked) {
			inFullName = fullName;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param isJuridical
	 */
	public void setIsJuridical(int isJuridical) {
		if (!invoked) {
			inIsJuridical = isJuridical;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param juridicalAddress
	 */
	public void setJuridical_address(String juridicalAddress) {
		if (!invoked) {
			inJuridical_address = juridicalAddress;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param actualAddress
	 */
	public void setActual_address(String actualAddress) {
		if (!invoked) {
			inActual_address = actualAddress;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param flatNumber
	 */
	public void setFlat_number(String flatNumber) {
		if (!invoked) {
			inFlat_number = flatNumber;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param entrance
	 */
	public void setEntrance(String entrance) {
		if (!invoked) {
			inEntrance = entrance;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param floor
	 */
	public void setFloor(String floor) {
		if (!invoked) {
			inFloor = floor;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	
	/**
	 * 
	 * @param passport
	 */
	public void setPassport(String passport) {
		if (!invoked) {
			inPassport = passport;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param houserId
	 */
	public void setHouse_id(int houserId) {
		// The parameter name differs, but the value lands in inHouse_id, which is sent as an int
		// between the passport and the work phone.
		if (!invoked) {
			inHouse_id = houserId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param workTelephone
	 */
	public void setWork_telephone(String workTelephone) {
		if (!invoked) {
			inWork_telephone = workTelephone;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param homeTelephone
	 */
	public void setHome_telephone(String homeTelephone) {
		if (!invoked) {
			inHome_telephone = homeTelephone;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param mobileTelephone
	 */
	public void setMobile_telephone(String mobileTelephone) {
		if (!invoked) {
			inMobile_telephone = mobileTelephone;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param webPage
	 */
	public void setWeb_page(String webPage) {
		if (!invoked) {
			inWeb_page = webPage;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param icqNumber
	 */
	public void setIcq_number(String icqNumber) {
		if (!invoked) {
			inIcq_number = icqNumber;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param taxNumber
	 */
	public void setTax_number(String taxNumber) {
		if (!invoked) {
			inTax_number = taxNumber;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param kppNumber
	 */
	public void setKpp_number(String kppNumber) {
		if (!invoked) {
			inKpp_number = kppNumber;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param email
	 */
	public void setEmail(String email) {
		if (!invoked) {
			inEmail = email;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param bankId
	 */
	public void setBank_id(int bankId) {
		if (!invoked) {
			inBank_id = bankId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param bankAccount
	 */
	public void setBank_account(String bankAccount) {
		if (!invoked) {
			inBank_account = bankAccount;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param comments
	 */
	public void setComments(String comments) {
		if (!invoked) {
			inComments = comments;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param personalManager
	 */
	public void setPersonal_manager(String personalManager) {
		if (!invoked) {
			inPersonal_manager = personalManager;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param connectDate
	 */
	public void setConnect_date(Date connectDate) {
		// The reference is kept, not copied, so the Date handed to putDate in call() is the
		// caller's own object as it stands at that moment.
		if (!invoked) {
			inConnect_date = connectDate;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param isSendInvoice
	 */
	public void setIs_send_invoice(int isSendInvoice) {
		if (!invoked) {
			inIs_send_invoice = isSendInvoice;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * 
	 * @param advancePayment
	 */
	public void setAdvance_payment(int advancePayment) {
		if (!invoked) {
			inAdvance_payment = advancePayment;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	/**
	 * Returns the id from the reply; before call() it throws instead of returning the default 0.
	 */
	public int getUserId() {
		if (invoked) {
			return outUserId;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	/**
	 * Returns the string read right after the id; like getUserId, it is refused before call().
	 */
	public String getErrorMessage() {
		if (invoked) {
			return outErrorMessage;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
}
