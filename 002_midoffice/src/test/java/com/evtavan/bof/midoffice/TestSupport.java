package com.evtavan.bof.midoffice;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.gds.model.BaseGdsAccount;
import com.evtavan.xtrip.common.midoffice.ReservationStatusHandler;
import com.evtavan.xtrip.common.midoffice.StandardReservationStatusHandler;
import com.evtavan.xtrip.common.midoffice.model.SalesContext;
import com.evtavan.xtrip.common.model.BaseEntity;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.ProductStatus;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.booking.air.Product;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.helpers.BookingHelper;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.OrganizationType;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.profile.PersonEmployment;
import com.evtavan.xtrip.common.model.profile.PersonType;
import com.evtavan.xtrip.common.model.profile.SalesPoint;
import com.evtavan.xtrip.common.model.system.SysLogItem;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.model.rules.BookingCommissionsCalculator;
import com.evtavan.xtrip.server.model.rules.StandardBookingCommissionsCalculator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Shared set-up of the tests: plays the host's part (published services, stored parties) and builds
 * booking files and message contexts the way the bus hands them to the components.
 */
public final class TestSupport {
	static {
		// Published when the class is first used, so any test calling a helper here has these
		// services in Environment.
		Environment.publish(ReservationStatusHandler.class, new StandardReservationStatusHandler());
		Environment.publish(BookingCommissionsCalculator.class, new StandardBookingCommissionsCalculator());
	}

	private TestSupport() {
	}

	/** A GDS plug-in's account class. */
	public static class GdsAccount extends BaseGdsAccount {
		private static final long serialVersionUID = 1L;
	}

	/** Saves the entity in the entity storage and returns its reference. */
	public static <T extends BaseEntity> EntityReference<T> store(T entity) {
		EntityContainer<T> ctr = EntityContainer.create(entity);
		EntityStorage.get().save(ctr, true);
		return ctr.toReference();
	}

	/** The system-log entries written for the entity. */
	public static List<SysLogItem> sysLog(EntityReference<?> ref) {
		// Scans all SysLogItem assets and keeps those whose reference equals the given one.
		return AssetsStorage.get().getAssets(SysLogItem.class).stream().filter(i -> ref.equals(i.getReference())).collect(Collectors.toList());
	}

	public static Organization organization(String code, OrganizationType... types) {
		Organization result = new Organization();
		result.setCode(code);
		// The random suffix keeps full names distinct across calls, so tests comparing logged
		// names can tell parties apart.
		result.setFullName(code + " " + UUID.randomUUID().toString().substring(0, 8));
		for (OrganizationType type : types)
			result.getTypes().add(type);
		return result;
	}

	/**
	 * Stores an agency and a subagency, a corporate client of the subagency, an agent employed at
	 * the subagency and a sales point of the agency; returns them as a sales context.
	 */
	public static SalesContext parties() {
		SalesContext result = new SalesContext();
		result.setAgency(store(organization("AG", OrganizationType.AGENCY)));
		result.setSubagency(store(organization("SUB", OrganizationType.AGENCY)));
		Organization client = organization("CL", OrganizationType.CORPORATE_CLIENT);
		// The client's parent is the subagency, which the balance log uses as its supplier.
		client.setParent(result.getSubagency());
		result.setClient(store(client));
		Person agent = new Person();
		agent.setLoginName("agent-" + UUID.randomUUID());
		agent.getTypes().add(PersonType.AGENT);
		PersonEmployment employment = new PersonEmployment();
		employment.setOrganization(result.getSubagency());
		agent.getEmployments().add(employment);
		result.setAgent(store(agent));
		SalesPoint salesPoint = new SalesPoint();
		salesPoint.setName("SP");
		salesPoint.setOnlineAgency(result.getAgency());
		result.setSalesPoint(store(salesPoint));
		return result;
	}

	public static Product airProduct(String title, ProductStatus status) {
		Product result = new Product();
		result.setTitle(title);
		result.setStatus(status);
		return result;
	}

	public static Reservation reservation(GdsName gds, String recordLocator, BaseProduct... products) {
		Reservation result = new Reservation();
		result.setGdsName(gds);
		result.setRecordLocator(recordLocator);
		for (BaseProduct product : products) {
			// Each product gets its back-reference to the reservation as it is added.
			product.setReservation(result);
			result.getProducts().add(product);
		}
		return result;
	}

	/** A booking file of the sales context holding the reservations, not stored. */
	public static EntityContainer<BookingFile> bookingFile(SalesContext salesContext, Reservation... reservations) {
		EntityContainer<BookingFile> result = new EntityContainer<>(BookingFile.class);
		BookingFile bookingFile = result.getEntity();
		// The number comes from System.nanoTime, so files made in one run get differing numbers.
		bookingFile.setNumber(String.valueOf(System.nanoTime()));
		bookingFile.setAgency(salesContext.getAgency());
		bookingFile.setCustomerProfile(salesContext.getClient());
		for (Reservation reservation : reservations) {
			// Reservations take subagency, agent and sales point from the sales context.
			reservation.setSubagency(salesContext.getSubagency());
			reservation.setBookingAgent(salesContext.getAgent());
			reservation.setSalesPoint(salesContext.getSalesPoint());
			BookingHelper.addReservation(bookingFile, reservation);
		}
		return result;
	}

	/** A message context holding the given key and value pairs. */
	public static MessageContext context(Object... keysAndValues) {
		MessageContext result = new MessageContext();
		// Keys and values alternate. An odd count fails on the last key with
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keysAndValues.length; i += 2)
			result.putObject(keysAndValues[i], keysAndValues[i + 1]);
		return result;
	}

	/** Component parameters from name and value pairs. */
	public static Map<String, String> params(String... namesAndValues) {
		Map<String, String> result = new HashMap<>();
		// For a repeated name the later value wins.
		for (int i = 0; i < namesAndValues.length; i += 2)
			result.put(namesAndValues[i], namesAndValues[i + 1]);
		return result;
	}

	/** Runs a processor as the bus does: configure once with the parameters, then process the context. */
	public static MessageContext run(BaseProcessor processor, MessageContext ctx, String... namesAndValues) throws Exception {
		// The processor is configured again on every run, so a reused processor takes only the
		// latest parameters.
		processor.configure(params(namesAndValues));
		processor.process(ctx);
		return ctx;
	}
}
