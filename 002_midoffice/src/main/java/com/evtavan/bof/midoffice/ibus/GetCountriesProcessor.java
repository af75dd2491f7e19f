/*
 * Answers a country search: it checks the pattern and limit, collects countries from the
 * dictionary cache by name search and by code lookup, drops duplicate codes, ranks the rest by
 * where the pattern occurs in the localized name and stores at most limit of them as the response.
 * The comparator from createLocationComparator ranks through getPatternPosition, using the locale
 * read once in process.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.l10n.model.LocaleManager;
import com.evtavan.xtrip.common.midoffice.model.GetCountriesRequest;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.dict.Country;
import com.evtavan.xtrip.common.model.dict.DictionaryCache;
import com.evtavan.xtrip.common.model.helpers.MessageHelper;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class GetCountriesProcessor extends BaseProcessor{

	@Override
	public void process(MessageContext ctx) throws Exception {
		GetCountriesRequest request=ctx.getMandatoryObject(IBusMidofficeContextKeys.GET_COUNTRIES_REQUEST);
		Locale locale = LocaleManager.get().getCurrentLocale();
		if(request.getPattern()==null)
			throw Xeption.forDeveloper("missing pattern");
		if(StringUtils.isBlank(request.getPattern()))
			throw Xeption.forDeveloper("empty pattern");
		int limit;
		// Accepted limits run from 1 to 100; a missing limit falls back to 10 and adds a warning
		// carrying that value to the context messages.
		if(request.getLimit()!=null){
			if(request.getLimit()<=0)
				throw Xeption.forDeveloper("limit <= 0");
			if(request.getLimit()>100)
				throw Xeption.forDeveloper("limit > 20");
			limit=request.getLimit();
		}else{
			limit=10;
			ctx.addMessage(MessageHelper.createWarningMessage("лимит не задан, установлено значение по умолчанию: '{0}'", limit));
		}
		List<Country> result=new ArrayList<>();
		List<Country> searchResult=new ArrayList<>();
		// The lowercased pattern feeds the name search and the uppercased pattern feeds the code
		// lookup; search hits are added first, so they are the ones kept when duplicates are
		// dropped.
		searchResult.addAll(DictionaryCache.get().search(Country.class, request.getPattern().toLowerCase(locale)));
		searchResult.addAll(DictionaryCache.get().lookup(Country.class, request.getPattern().toUpperCase(locale),new String[]{}));
		// drop countries found by both search and code lookup
		Set<String> codes=new HashSet<>();
		for(Iterator<Country> iter=searchResult.iterator();iter.hasNext();){
			Country country=iter.next();
			// Set.add returns false for a code already seen, so only the first country with each
			// code stays in the list.
			if(!codes.add(country.getCode()))
				iter.remove();
		}
		// Example with pattern "an" and localized names France and Angola: positions are 2 and 0,
		// so Angola sorts first; names lacking the pattern get Integer.MAX_VALUE and go last, and
		// equal positions fall back to comparing the names.
		Collections.sort(searchResult, createLocationComparator(request.getPattern(),locale));
		for(Country country:searchResult){
			result.add(country);
			if(result.size()==limit)
				break;
		}
		ctx.putObject(IBusMidofficeContextKeys.GET_COUNTRIES_RESPONSE,result);
	}

	/**
	 * Returns the index of the pattern in the localized name, or Integer.MAX_VALUE when absent so
	 * non-matching entries sort last; the match is case-insensitive.
	 */
	static int getPatternPosition(Country country, String pattern, Locale locale){
		int result;
		String name= MiscUtil.findByLocale(country.getTranslations(), locale);
		result=name.toLowerCase(locale).indexOf(pattern.toLowerCase(locale));
		if(result==-1)
			result=Integer.MAX_VALUE;
		return result;
	}

	private static Comparator<Country> createLocationComparator(final String pattern, final Locale locale){
		return new Comparator<Country>(){
			@Override
			public int compare(Country o1, Country o2) {
				int result = MiscUtil.compare(getPatternPosition(o1, pattern, locale), getPatternPosition(o2, pattern, locale));
				if(result==0)
					result= MiscUtil.compare(MiscUtil.findByLocale(o1.getTranslations(), locale), MiscUtil.findByLocale(o2.getTranslations(), locale));
				return result;
			}
		};
	}

}
