package com.evtavan.bof.midoffice.example;

import com.evtavan.bof.midoffice.ibus.AddReservationToBookingFileProcessor;
import com.evtavan.bof.midoffice.ibus.BookingFileBuilder;
import com.evtavan.bof.midoffice.ibus.BookingFileBuilder2;
import com.evtavan.bof.midoffice.ibus.BookingFileOperationParametersProcessor;
import com.evtavan.bof.midoffice.ibus.BookingFileSaveOnlineProcessor;
import com.evtavan.bof.midoffice.ibus.BookingFileSaveSysLogProcessor;
import com.evtavan.bof.midoffice.ibus.BookingFileValidator;
import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.bof.midoffice.ibus.LogBalanceProcessor;
import com.evtavan.bof.midoffice.ibus.ProductStatusUpdateProcessor;
import com.evtavan.bof.midoffice.ibus.SalesContextValidator;
import com.evtavan.bof.midoffice.ibus.SetReservationStatusCompletedProcessor;
import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.midoffice.ReservationStatusHandler;
import com.evtavan.xtrip.common.midoffice.StandardReservationStatusHandler;
import com.evtavan.xtrip.common.midoffice.model.SalesContext;
import com.evtavan.xtrip.common.model.BaseEntity;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.Customer;
import com.evtavan.xtrip.common.model.booking.ProductStatus;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.booking.Traveller;
import com.evtavan.xtrip.common.model.booking.air.Product;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.CreditLimitInfo;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.OrganizationType;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.profile.PersonEmployment;
import com.evtavan.xtrip.common.model.profile.PersonType;
import com.evtavan.xtrip.common.model.profile.SalesPoint;
import com.evtavan.xtrip.common.model.system.BillingTransaction;
import com.evtavan.xtrip.common.model.system.BillingTransactionStatus;
import com.evtavan.xtrip.common.model.system.SysLogItem;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the host for one booking: publishes the host's reservation status handler, stores the parties, then runs the
 * plug-in's components in the order of a "create booking" route, each configured and called as the
 * bus does, and prints what they computed.
 */
public final class BookingExample {

	/**
	 * Stores an agency, a subagency, a corporate client with a 50000.00 credit limit from the
	 * subagency, an agent employed there, a sales point and two billing transactions in
	 * EntityStorage, then puts a sales context, traveller, customer and a two-product SABRE
	 * reservation into one MessageContext. That context is the only state shared by the eleven
	 * processors, which run in order. main never puts the booking file into the context itself, so
	 * one of the processors must supply it before the final read. The saved version is then
	 * resolved from storage and printed along with its log items.
	 */
	public static void main(String[] args) throws Exception {
		Environment.publish(ReservationStatusHandler.class, new StandardReservationStatusHandler());

		EntityReference<Organization> agency = store(organization("AGENCY", "Travel Agency", OrganizationType.AGENCY));
		EntityReference<Organization> subagency = store(organization("SUBAGENCY", "City Subagency", OrganizationType.AGENCY));
		// The client is saved only after its parent and credit limit are set, because store saves
		// the entity in its current state and returns just a reference.
		Organization client = organization("CLIENT", "Corporate Client", OrganizationType.CORPORATE_CLIENT);
		client.setParent(subagency);
		CreditLimitInfo credit = new CreditLimitInfo();
		credit.setCreditor(subagency);
		credit.setCreditLimit(new BigDecimal("50000.00"));
		client.getFinanceRestrictions().getCreditLimits().add(credit);
		EntityReference<Organization> clientRef = store(client);
		Person agent = new Person();
		agent.setLoginName("agent");
		agent.getTypes().add(PersonType.AGENT);
		PersonEmployment employment = new PersonEmployment();
		employment.setOrganization(subagency);
		agent.getEmployments().add(employment);
		EntityReference<Person> agentRef = store(agent);
		SalesPoint salesPoint = new SalesPoint();
		salesPoint.setName("Front office");
		salesPoint.setOnlineAgency(agency);
		EntityReference<SalesPoint> salesPointRef = store(salesPoint);
		// String amounts keep BigDecimal exact; -1200.255 keeps its three decimal places.
		store(transaction(clientRef, subagency, "-1200.255", BillingTransactionStatus.ACTIVE));
		store(transaction(clientRef, subagency, "-300", BillingTransactionStatus.PLANNED));

		SalesContext salesContext = new SalesContext();
		salesContext.setAgency(agency);
		salesContext.setSubagency(subagency);
		salesContext.setClient(clientRef);
		salesContext.setAgent(agentRef);
		salesContext.setSalesPoint(salesPointRef);
		Traveller traveller = new Traveller();
		traveller.setFirstName("Ivan");
		traveller.setLastName("Petrov");
		Customer customer = new Customer();
		customer.setName("Ivan Petrov");
		Reservation reservation = new Reservation();
		reservation.setGdsName(GdsName.SABRE);
		reservation.setRecordLocator("ABC123");
		reservation.setSubagency(subagency);
		reservation.setBookingAgent(agentRef);
		reservation.setSalesPoint(salesPointRef);
		// Each product points back at its reservation and starts in BOOKING status; the status
		// processor below asks for SELL by the enum's name.
		reservation.getProducts().add(product(reservation, "MOW-LED"));
		reservation.getProducts().add(product(reservation, "LED-MOW"));

		MessageContext ctx = new MessageContext();
		ctx.putObject(IBusMidofficeContextKeys.SALES_CONTEXT, salesContext);
		ctx.putObject(IBusMidofficeContextKeys.TRAVELLERS, Collections.singletonList(traveller));
		ctx.putObject(IBusMidofficeContextKeys.CUSTOMER, customer);
		ctx.putObject(IBusMidofficeContextKeys.RESERVATION, reservation);

		// Parameters are given as name and value pairs, here the operation name and its localized
		// display name.
		run(new BookingFileOperationParametersProcessor(), ctx, "operation-name", "create-booking", "localized-operation-name", "Создание заказа");
		run(new BookingFileBuilder(), ctx);
		run(new SalesContextValidator(), ctx);
		run(new BookingFileBuilder2(), ctx);
		run(new AddReservationToBookingFileProcessor(), ctx);
		run(new BookingFileValidator(), ctx);
		run(new ProductStatusUpdateProcessor(), ctx, "status", ProductStatus.SELL.name());
		run(new SetReservationStatusCompletedProcessor(), ctx);
		run(new BookingFileSaveOnlineProcessor(), ctx);
		run(new LogBalanceProcessor(), ctx);
		run(new BookingFileSaveSysLogProcessor(), ctx);

		// getMandatoryObject is used because a missing booking file at this point means one of the
		// processors did not run as expected.
		EntityContainer<BookingFile> bookingFileCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
		// Resolving the reference reads the copy saved in storage, with its stored version,
		// instead of the container held in the context.
		EntityContainer<BookingFile> saved = EntityStorage.get().resolve(bookingFileCtr.toReference());
		System.out.println("Booking file: " + saved.getEntity() + " (version " + saved.getVersionInfo().getVersion() + ")");
		for (Reservation r : saved.getEntity().getReservations()) {
			System.out.println("Reservation " + r.getRecordLocator() + ": "
					+ Environment.getPublished(ReservationStatusHandler.class).getStatusString(r));
			for (BaseProduct bp : r.getProducts())
				System.out.println("  product " + bp.getTitle() + ": " + bp.getStatus());
		}
		System.out.println("System log:");
		// All system log assets are scanned, and only those that reference this booking file are
		// printed; String.valueOf prints null details as "null", and each line break in the
		// details gets the same indent.
		for (SysLogItem item : AssetsStorage.get().getAssets(SysLogItem.class))
			if (item.getReference().equals(bookingFileCtr.toReference()))
				System.out.println("  [" + item.getTag() + "] " + item.getMessage().getMessage() + "\n    "
						+ String.valueOf(item.getMessage().getDetails()).replace("\n", "\n    "));
	}

	/**
	 * Mirrors how the bus calls a component: configure once with the string parameters, then
	 * process the shared context.
	 */
	private static void run(BaseProcessor processor, MessageContext ctx, String... parameters) throws Exception {
		Map<String, String> params = new HashMap<>();
		for (int i = 0; i < parameters.length; i += 2)
			params.put(parameters[i], parameters[i + 1]);
		processor.configure(params);
		processor.process(ctx);
	}

	private static <T extends BaseEntity> EntityReference<T> store(T entity) {
		EntityContainer<T> ctr = EntityContainer.create(entity);
		// The returned reference points at the container saved here, which is how later lookups
		// find the entity.
		EntityStorage.get().save(ctr, true);
		return ctr.toReference();
	}

	private static Organization organization(String code, String name, OrganizationType type) {
		Organization result = new Organization();
		result.setCode(code);
		result.setFullName(name);
		result.getTypes().add(type);
		return result;
	}

	private static BillingTransaction transaction(EntityReference<Organization> client, EntityReference<Organization> contractor,
			String amount, BillingTransactionStatus status) {
		BillingTransaction result = new BillingTransaction();
		result.setClient(client);
		result.setContractor(contractor);
		result.setAmount(new BigDecimal(amount));
		result.setStatus(status);
		return result;
	}

	private static Product product(Reservation reservation, String title) {
		Product result = new Product();
		result.setTitle(title);
		result.setStatus(ProductStatus.BOOKING);
		result.setReservation(reservation);
		return result;
	}
}
